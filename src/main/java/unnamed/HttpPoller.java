/*
 * Sends XMPP traffic as HTTP POSTs to a /http-bind/ endpoint, one request and one fully read
 * response per call. run makes the first, session-creating request and, once an address is known,
 * starts the XMPP stream and marks the poller connected. Later sendData calls carry stanzas
 * wrapped in body elements with the session id. Each response is handed to the owner's stream
 * handler, and any failure is reported to the screen as a failed login.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Random;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.io.InputConnection;
import javax.microedition.io.OutputConnection;

public final class HttpPoller extends WorkerThread
{

	private HttpConnection connection;
	private int responseCode;
	private int requestId;

	public HttpPoller(String host, int port, ChatConnection ownerPoller)
	{
		owner = ownerPoller;
		this.host = host;
		retryCount = port;
		// The starting request id is a random number from 0 to 999999, raised by one for each
		// session or wrapped request; retryCount holds the port.
		requestId = new Random(System.currentTimeMillis()).nextInt(1000000);
	}

	/** One request at a time: the poll timer and the screens send from different threads. */
	public final synchronized void sendData(String xmlTopost, boolean formatxml)
	{
		owner.notifyStatus("enter httppost");

		// ready is true while a request is in flight and is cleared only after the whole response
		// has been read.
		ready = true;
		StringBuffer response = new StringBuffer();

		try
		{
			connection = (HttpConnection) Connector.open(host + ":" + retryCount + "/http-bind/", Connector.READ_WRITE);
			String s;
			if (xmlTopost == null)
			{
				s = "<body content='text/xml; charset=utf-8' hold='1' rid='" + (requestId++) + "' to='chat.example' route='xmpp:chat.example:5222' secure='true' ver='1.6' wait='10' ack='1' xml:lang='en' xmlns='http://jabber.org/protocol/httpbind'/>";
			} else
			{
				if (formatxml)
				{
					// Stanzas get the next rid and the session id held in address; raw strings go
					// out unchanged and use no rid.
					s = "<body rid='" + (requestId++) + "' sid='" + address + "' xmlns='http://jabber.org/protocol/httpbind'>"
							+ xmlTopost + "</body>";
				} else
				{
					s = xmlTopost;
				}
			}
			final byte[] stringData = s.getBytes("utf-8");
			connection.setRequestMethod(HttpConnection.POST);
			connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			connection.setRequestProperty("Content-Length", String.valueOf(stringData.length));
			owner.notifyStatus("b4 write: " + s);

			OutputStream os = ((OutputConnection) connection).openOutputStream();
			os.write(stringData);
			owner.notifyStatus("after write to is");

			os.close();
			owner.notifyStatus("write close");

			DataInputStream is = ((InputConnection) connection).openDataInputStream();
			responseCode = connection.getResponseCode();
			owner.notifyStatus(String.valueOf(responseCode));
			// Any status other than 200 becomes an exception, so it takes the same failed-login
			// path as network errors.
			if (responseCode != HttpConnection.HTTP_OK)
			{
				throw new IOException("HTTP response code: " + responseCode);
			}
			if (xmlTopost == null)
			{
				owner.open(is, os);
			}
			owner.notifyStatus("begin recieve");
			int ch;
			while ((ch = is.read()) != -1)
			{
				response.append((char) ch);
			}

			is.close();
			connection.close();

			ready = false;
			owner.notifyStatus("http post end");
			owner.session.streamHandler.processInput(response.toString());
		} catch (Exception ex)
		{
			owner.screen.onLoginResult(false);
		}
	}

	public final void run()
	{
		if (!connected)
		{
			sendData(null, false);
			// a failed session request has been reported once already
			if (address == null)
				return;
			owner.notifyStatus("bind!");
			owner.session.streamHandler.startStream();
			connected = true;
			owner.notifyStatus("poll");
		}
	}

}
