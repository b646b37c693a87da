package retrofits.responses.signup;

/**
 * Gson target for the sign-up reply, of which only data.tel is read; data stays null when the
 * reply has none.
 */
public class ApiUserCreate {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String tel;

        public String getTel() {
            return tel;
        }
    }
}
