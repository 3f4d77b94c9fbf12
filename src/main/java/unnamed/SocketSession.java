package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.microedition.io.StreamConnection;

import com.melnomex.ui.MainScreen;

/**
 * Session over a StreamConnection. open() receives the streams once the SocketConnection has
 * connected.
 */
public final class SocketSession extends ConnectionBase
{
  private StreamConnection socket;

  public SocketSession(Session paramSession, MainScreen paramMainActivity)
  {
    this.screen = paramMainActivity;
    this.session = paramSession;
  }

  public final void send(String paramString)
  {
    this.writer.send(paramString);
  }

  public final void connect(int paramInt, String paramString, int port)
  {
    // The int argument is unused here.
    this.connector = new SocketConnection(paramString, port, this);
    this.connector.start();
  }

  public final void notifyError(String paramString)
  {
  }

  public final void open(DataInputStream paramDataInputStream, OutputStream paramOutputStream)
  {
    this.socket = this.connection;
    this.input = paramDataInputStream;
    this.output = paramOutputStream;
    try
    {
      this.reader = new StreamReader(this.input, this.session, this.screen);
      this.writer = new Utf8Writer(this.output);
      this.writer.start();
      this.reader.start();
      this.screen.onLoginResult(true);
    }
    catch (Throwable localThrowable)
    {
      this.screen.onLoginResult(false);
      new StringBuffer().append(localThrowable.toString()).append(" :: ").append(localThrowable.getMessage()).toString();

      localThrowable.printStackTrace();
    }
  }

  public final void close2(String paramString)
  {
    // The writer is shut down before the streams and the socket close. Any exception skips the
    // remaining steps and the false login result, and it is dropped silently.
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
      this.screen.onLoginResult(false);
      new StringBuffer().append("disconnected: ").append(paramString).toString();
    }
    catch (IOException localIOException)
    {
    }
    catch (Throwable localThrowable)
    {
    }
  }
}
