package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * The record store that keeps the profile (record 1: user name, password, remember flag, status
 * message, vibrate flag, online-only flag) and the server list (record 2). Callers open it, read
 * or write, and close it.
 */
public final class SettingsStore
{
    private static final int PROFILE = 1;
    private static final int SERVERS = 2;

    private final String name;
    private RecordStore store;
    /** Opens not yet closed: the screens and the network thread share this store. */
    private int opened;

    public SettingsStore(String name)
    {
        this.name = name;
    }

    public final synchronized void open()
    {
        try
        {
            if (opened++ == 0)
                store = RecordStore.openRecordStore(name, true);
        }
        catch (RecordStoreException e)
        {
            throw new RuntimeException(e.toString());
        }
    }

    public final synchronized void close()
    {
        try
        {
            if (--opened == 0)
                store.closeRecordStore();
        }
        catch (RecordStoreException e)
        {
            e.printStackTrace();
        }
    }

    /** The profile, or null when none has been written. */
    public final synchronized String[] readLines()
    {
        DataInputStream in = read(PROFILE);
        if (in == null)
            return null;
        try
        {
            String[] lines = new String[in.readInt()];
            for (int i = 0; i < lines.length; i++)
                lines[i] = in.readUTF();
            return lines;
        }
        catch (IOException e)
        {
            return null;
        }
    }

    /** The stored server list, or null when none has been written. */
    public final synchronized ServerAddress[] readServers()
    {
        DataInputStream in = read(SERVERS);
        if (in == null)
            return null;
        try
        {
            ServerAddress[] servers = new ServerAddress[in.readInt()];
            for (int i = 0; i < servers.length; i++)
                servers[i] = new ServerAddress(in.readUTF(), in.readUTF());
            return servers;
        }
        catch (IOException e)
        {
            return null;
        }
    }

    /** Writes the profile; a null line is kept as "". */
    public final synchronized void writeLines(String[] lines)
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        try
        {
            out.writeInt(lines.length);
            for (int i = 0; i < lines.length; i++)
                out.writeUTF(lines[i] == null ? "" : lines[i]);
        }
        catch (IOException e)
        {
            throw new RuntimeException(e.toString());
        }
        write(PROFILE, bytes.toByteArray());
    }

    /** Writes the server list, each as "host:port" and its HTTP port. */
    public final synchronized void write(ServerAddress[] servers)
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        try
        {
            out.writeInt(servers.length);
            for (int i = 0; i < servers.length; i++)
            {
                out.writeUTF(servers[i].host + ":" + servers[i].port);
                out.writeUTF(String.valueOf(servers[i].httpPort));
            }
        }
        catch (IOException e)
        {
            throw new RuntimeException(e.toString());
        }
        write(SERVERS, bytes.toByteArray());
    }

    private DataInputStream read(int id)
    {
        try
        {
            if (store.getNumRecords() < id || store.getRecordSize(id) == 0)
                return null;
            return new DataInputStream(new ByteArrayInputStream(store.getRecord(id)));
        }
        catch (RecordStoreException e)
        {
            return null;
        }
    }

    /** Records are numbered from 1 in the order they are added, so empty ones fill the gap. */
    private void write(int id, byte[] data)
    {
        try
        {
            while (store.getNextRecordID() <= id)
                store.addRecord(null, 0, 0);
            store.setRecord(id, data, 0, data.length);
        }
        catch (RecordStoreException e)
        {
            throw new RuntimeException(e.toString());
        }
    }
}
