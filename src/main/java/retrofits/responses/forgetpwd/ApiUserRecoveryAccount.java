package retrofits.responses.forgetpwd;

/**
 * Gson target for the recovery and password replies; only data.id is read, and data stays null
 * when the reply lacks it.
 */
public class ApiUserRecoveryAccount {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String id;

        public String getId() {
            return id;
        }
    }
}
