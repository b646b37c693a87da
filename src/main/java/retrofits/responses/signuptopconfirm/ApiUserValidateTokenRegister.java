package retrofits.responses.signuptopconfirm;

/**
 * Gson target for the OTP confirmation reply; data.token carries the token, and data stays null
 * when the reply has none.
 */
public class ApiUserValidateTokenRegister {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String token;

        public String getToken() {
            return token;
        }
    }
}
