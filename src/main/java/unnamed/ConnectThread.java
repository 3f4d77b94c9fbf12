/*
 * Runs one HTTP post of the owner's request on its own thread and passes the response to the
 * owner's handleResponse. The status line reads "Connecting" in states 5 and 6 and "Login Failed"
 * otherwise, and both branches post the same request. Any exception, including SecurityException,
 * shows a connection-error message instead of handling a response.
 */
package unnamed;

final class ConnectThread extends Thread {
	private Registration owner;
	ConnectThread(Registration registration) {
		this.owner = registration;
	}
	public final void run() {
		try {
			if(Registration.getState(this.owner) == 5 || Registration.getState(this.owner) == 6) {
				Registration.getDisplay(this.owner).showMessage(1, "Connecting");	//status to display=Connecting
				String response=Registration.getHttp(this.owner).post(Registration.getRequest(this.owner));
				Registration.handleResponse(this.owner, response);
			}
			else {
				Registration.getDisplay(this.owner).showMessage(1, "Login Failed"); //status to display="Login Failed"
				String response=Registration.getHttp(this.owner).post(Registration.getRequest(this.owner));
				Registration.handleResponse(this.owner, response);
			}
		}
		catch(SecurityException ex) {
			Registration.getDisplay(this.owner).showMessage(4, "ERROR: Cannot connect to the Internet. Please check the settings.");
		}
		catch(Exception ex2) {
			Registration.getDisplay(this.owner).showMessage(4, "ERROR: Cannot connect to the Internet. Please check the settings.");
		}
	}
}
