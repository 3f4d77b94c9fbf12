/*
 * Sends one form-encoded POST per call and returns the response body as a string. post opens the
 * connection and output stream, writes the body and hands off to readResponse. readResponse reads
 * the answer, then closes the input, output and connection and clears both fields, so the next
 * post starts fresh. Failures are rethrown unchecked after the same cleanup.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * Interface to the native HttpConnection. 
 */
public final class HttpClient
{
    /**
     * Both fields live for one request only; readResponse or the catch in post sets them back to
     * null.
     */
    private HttpConnection connection = null;
    private OutputStream output = null;

    /**
     * Reads exactly Content-Length bytes when the length is positive, otherwise byte by byte until
     * end of stream. Returns null if reading or closing throws.
     */
    private byte[] readResponse(DataInputStream in)
    {
        byte[] retVal = null;
        try
        {
            int len = (int)connection.getLength();
            if(len > 0)
            {
                byte[] ret_buf = new byte[len];
                in.readFully(ret_buf);
                retVal = ret_buf;
            }
            else
            {
                ByteArrayOutputStream bao = new ByteArrayOutputStream();

                for(int i; ((i = in.read()) != -1);)
                    bao.write(i);

                bao.flush();
                bao.close();
                byte[] ret_buf = bao.toByteArray();
                retVal = ret_buf;
            }
        }
        catch (IOException err)
        {
            // ignore exception
        }
        finally
        {
            try
            {
                if (in != null)
                    in.close();
                if (output != null)
                {
                    output.close();
                    output = null;
                }
                if (connection != null)
                {
                    connection.close();
                    connection = null;
                }
            }
            catch (IOException err)
            {
                // A failure while closing discards a body that was already read.
                retVal = null;
            }
        }
        return retVal;
    }

    /**
     * serverAddr is split at its first '?': for "base?a=1&b=2" the connection opens "base" and the
     * body is "a=1&b=2". An address without '?' makes substring(0, -1) throw.
     */
    public final String post(String serverAddr)
    {
        byte[] req_buf = null;

        byte[] ret_buf = null;

        try
        {
            if (connection == null)
                connection = (HttpConnection)Connector.open(serverAddr.substring(0, serverAddr.indexOf("?")));

            String urlParams = serverAddr.substring(serverAddr.indexOf("?") + 1, serverAddr.length());

            req_buf = urlParams.getBytes();

            connection.setRequestMethod("POST");
            connection.setRequestProperty("User-Agent", "Examplechat J2ME");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.setRequestProperty("Content-Length", Integer.toString(urlParams.length()));
            connection.setRequestProperty("Connection", "close");
            connection.setRequestProperty("Accept", "text/html");

            if (output == null)
                output = connection.openOutputStream();
            output.write(req_buf);
            ret_buf = readResponse(connection.openDataInputStream());

            // A null from readResponse makes this constructor throw, so the failure reaches the
            // caller through the catch below.
            return new String(ret_buf);
        }
        catch (Throwable err)
        {
            // A failed post leaves no connection for the next one to reuse. Checked exceptions
            // from Connector and the streams reach the caller undeclared.
            try
            {
                if (output != null)
                    output.close();
                if (connection != null)
                    connection.close();
            }
            catch (IOException closing)
            {
                // already broken
            }
            output = null;
            connection = null;
            throw rethrow(err);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        // The cast is erased, so the original throwable leaves unchanged; the RuntimeException
        // return type only lets callers write throw.
        throw (T) thrown;
    }
}
