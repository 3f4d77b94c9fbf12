/*
 * Reads the stream on its own thread one byte at a time, collecting the bytes as chars until none
 * can be read without blocking. It then passes the text to the session's stream handler and starts
 * a fresh buffer. End of stream stops the thread quietly; a read error reports a failed login.
 */
package unnamed;

import com.melnomex.ui.MainScreen;
import java.io.DataInputStream;
import java.io.IOException;

public final class StreamReader extends Thread {

	private DataInputStream input;
    private Session session = null;
    private StringBuffer buffer = new StringBuffer(); 
    private char currentChar;
    private MainScreen screen;

    public StreamReader(
    		DataInputStream input,
    		Session session,
    		MainScreen screen) {

    	this.screen = screen;
        this.input = input;
        this.session = session;
    }

	public final void run() {
        do {
            try {
                int i = input.read();
                if (i == -1)
                    break;

                currentChar = (char) i;
                this.buffer.append(currentChar);

                // A batch can end in the middle of an element when the rest has not arrived yet,
                // so the handler receives the text in whatever pieces available() splits it into.
                if (this.input.available() > 0) {
                    continue;
                } else {
                    this.session.streamHandler.processInput(this.buffer.toString());
                    this.buffer = new StringBuffer();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
                this.screen.onLoginResult(false);
                break;
            }   
        } while (true);
    }
}
