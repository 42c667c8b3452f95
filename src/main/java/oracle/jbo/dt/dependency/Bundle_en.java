package oracle.jbo.dt.dependency;

/**
 * English resource bundle
 */
public class Bundle_en extends Bundle {

}
