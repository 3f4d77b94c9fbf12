/*
 * Runs a sign-up request over HTTP on a separate thread and shows the outcome on the register
 * screen. The constructor builds the request body up front, and start hands the instance to a
 * ConnectThread. The static accessors and handleResponse take the instance as an argument, so its
 * fields and reply handling can be reached from outside it.
 */
package unnamed;

import com.melnomex.ui.RegisterScreen;

public final class Registration {
    private SignUpRequest signUp;
    private HttpClient http;
    private String request;
    private RegisterScreen display;
    private int state;
    
    public Registration(RegisterScreen display, int reg, String number, String password, String nickname, String email, String dialCode)
    {
        this.display = display;
        // State 6 selects the registration wording in handleResponse; state 5 there selects the
        // invite wording.
        this.state = 6;
        this.signUp = new SignUpRequest(number, password);
        this.http = new HttpClient();
        this.request = SignUpRequest.buildRequest(number, password, nickname, email, dialCode);
    }
    
    public final void start() {
        (new ConnectThread(this)).start();
    }
    
    static int getState(final Registration registration) {
        return registration.state;
    }
    
    static RegisterScreen getDisplay(final Registration registration) {
        return registration.display;
    }
    
    static HttpClient getHttp(final Registration registration) {
        return registration.http;
    }
    
    static String getRequest(final Registration registration) {
        return registration.request;
    }
    
    /**
     * A reply starting with '1' is a failure. In state 6 it always reads as an existing account;
     * otherwise "1Invalid Auth" gives code 2, and any other text is shown without the '1' with
     * code 9, so "1Bad number" shows "Bad number". A leading '0' is success, shown only in states
     * 5 and 6. Anything else is shown as is with code 3.
     */
    static void handleResponse(final Registration registration, final String s) {
        if (s.indexOf("1") == 0) {
            if (registration.state == 6) {
                registration.display.showMessage(10, "Account already exists!");
                return;
            }
            else if (s.startsWith("1Invalid Auth")) {
                registration.display.showMessage(2, "Incorrect Username or Password!");
                return;
            }
            else {
                registration.display.showMessage(9, s.substring(1));
                return;
            }
        }
        else {
            if (s.indexOf("0") == 0) {
                switch (registration.state) {
                    case 5: {
                        registration.display.showMessage(7, "Invite Sent");
                        break;
                    }
                    case 6: {
                        registration.display.showMessage(7, "Registration success");
                        break;
                    }
                }
                return;
            }
            registration.display.showMessage(3, s);
        }
    }
}
