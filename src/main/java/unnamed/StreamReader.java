package unnamed;

import com.melnomex.ui.MainScreen;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * Reads the socket one byte at a time and hands each burst of waiting bytes to the stream handler
 * as one string.
 */
public final class StreamReader extends Thread {

	private DataInputStream input;
    private Session client = null;
    private StringBuffer buffer = new StringBuffer(); 
    private char currentChar;
    private MainScreen connection;

    public StreamReader(
    		DataInputStream input,
    		Session context,
    		MainScreen connection) {

    	this.connection = connection;
        this.input = input;
        this.client = context;
    }

	public final void run() {
        do {
            try {
                int i = input.read();
                // End of stream stops the thread without reporting a login failure; only an
                // IOException reports one.
                if (i == -1)
                    break;

                // Each byte becomes one char, so a multi-byte UTF-8 character arrives as several
                // separate chars.
                currentChar = (char) i;
                this.buffer.append(currentChar);

                // A chunk ends whenever no more bytes are waiting, so one chunk can hold part of a
                // stanza or several stanzas.
                if (this.input.available() > 0) {
                    continue;
                } else {
                    this.client.chatHandler.processInput(this.buffer.toString());
                    this.buffer = new StringBuffer();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
                this.connection.onLoginResult(false);
                break;
            }   
        } while (true);
    }
}
