/*
 * Opens a plain socket connection on its own thread and hands the owning session the connection
 * and its input and output streams.
 */
package unnamed;

import javax.microedition.io.Connector;
import javax.microedition.io.InputConnection;
import javax.microedition.io.OutputConnection;
import javax.microedition.io.StreamConnection;

public final class SocketConnection extends WorkerThread
{

	private StreamConnection connection;

	public SocketConnection(String xhost, int xport, SocketSession powner)
	{
		connection = null;
		owner = powner;
		host = xhost;
		// retryCount carries the port number into the URL.
		retryCount = xport;
	}

	public final void sendData(String xmlTopost, boolean b)
	{
	}

	public final void run()
	{
		StringBuffer url = new StringBuffer("socket://");
		url = url.append(host);
		url = url.append(":");
		url = url.append(retryCount);
		url = url.append("");
		String surl = url.toString().trim();
		try
		{

			connection = (StreamConnection) Connector.open(surl);
			// The connection is stored on the owner before open is called, so it is already in
			// place while open runs with both streams.
			owner.connection = connection;
			owner.open(((InputConnection) connection).openDataInputStream(), ((OutputConnection) connection).openOutputStream());
		} catch (Throwable t1)
		{
			// Any Throwable, including errors, is reported through close and not rethrown.
			owner.close("exception at meConnector:" + t1.getMessage() + ">>" + t1.toString());
		}
	}
}
