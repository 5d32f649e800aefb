/*
 * Carries the outcome of a login attempt to the caller: statusLogin receives OK or ERROR plus a
 * LoginResult with a return code, optional error code and message.
 */
package br.com.minonia.libctfclient.integration;

public interface LoginCallback {

    enum Status { OK, ERROR };

    final class LoginResult {

        /**
         * Stays 500 when only a message is given, so such results count as failures.
         */
        private int returnCode = 500;
        private String errorCode;
        private String message;

        public LoginResult(String message) {

            this.message = message;
        }

        public LoginResult(int returnCode, String message) {

            this.returnCode = returnCode;
            this.message = message;
        }

        public LoginResult(int returnCode, String errorCode, String message) {

            this.returnCode = returnCode;
            this.errorCode = errorCode;
            this.message = message;
        }

        public String getErrorCode() {

            return errorCode;
        }

        public String getMessage() {

            return message;
        }

        public int getReturnCode() {

            return returnCode;
        }

        public boolean isSuccessful() {

            // Accepts 0 as well as 200, so a result built as (0, "OK") is successful.
            return returnCode == 0 || returnCode == 200;
        }
    }

    void statusLogin(Status status, LoginResult loginResult);
}
