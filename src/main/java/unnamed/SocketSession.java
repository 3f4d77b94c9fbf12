/*
 * Socket session: connect starts a SocketConnection for the host and port, and open takes the
 * connected streams, starts a StreamReader feeding the session and a Utf8Writer, then reports
 * login success to the screen, or failure if anything throws. send passes XML to that writer, so
 * it needs open to have run first. close shuts down the writer and closes the streams and socket.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.microedition.io.StreamConnection;

import com.melnomex.ui.MainScreen;

public final class SocketSession extends ConnectionBase
{
  private StreamConnection socket;

  public SocketSession(Session session, MainScreen screen)
  {
    this.screen = screen;
    this.session = session;
  }

  public final void send(String xml)
  {
    this.writer.send(xml);
  }

  public final void connect(int type, String host, int port)
  {
    this.connector = new SocketConnection(host, port, this);
    this.connector.start();
  }

  public final void notifyStatus(String status)
  {
  }

  public final void open(DataInputStream input, OutputStream output)
  {
    // The inherited connection is kept as socket so close can close it.
    this.socket = this.connection;
    this.input = input;
    this.output = output;
    try
    {
      this.reader = new StreamReader(this.input, this.session, this.screen);
      this.writer = new Utf8Writer(this.output);
      this.writer.start();
      this.reader.start();
      this.screen.onLoginResult(true);
    }
    catch (Throwable t)
    {
      this.screen.onLoginResult(false);
      t.printStackTrace();
    }
  }

  public final void close(String reason)
  {
    try
    {
      if (this.writer != null)
        this.writer.shutdown();
      if (this.input != null)
        this.input.close();
      if (this.output != null)
        this.output.close();
      if (this.socket != null)
        this.socket.close();
      // Failure is reported only if every close before it succeeded, since any exception skips
      // this line and is swallowed.
      this.screen.onLoginResult(false);
    }
    catch (IOException e)
    {
    }
    catch (Throwable t)
    {
    }
  }
}
