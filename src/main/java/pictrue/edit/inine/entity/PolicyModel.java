package pictrue.edit.inine.entity;

/**
 * Reply of the policy API: code 200 with the policy page in obj.privContent.
 */
public class PolicyModel {
    public int code;
    public ObjModel obj;

    public static class ObjModel {
        public String privContent;
    }
}
