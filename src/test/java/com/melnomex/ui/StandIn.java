/*
 * Launches the chat server as a child JVM on two ports found free here, and blocks until its
 * output shows it is ready. It then drains the rest of that output in the background. jad writes a
 * temporary descriptor that sends the MIDlet's socket and HTTP traffic to the chosen ports.
 */
package com.melnomex.ui;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;

/**
 * The stand-in server from stubs/, run on free ports of this machine, and a descriptor that points
 * the MIDlet at it.
 */
final class StandIn
{
    final int xmppPort = freePort(), httpPort = freePort();
    private final Process process;

    StandIn(String... options) throws IOException
    {
        // Six fixed arguments come before the options; with two options the array holds eight.
        String[] command = new String[6 + options.length];
        String[] base = { "java", "stubs/ChatServer.java", "--xmpp-port", "" + xmppPort, "--http-port", "" + httpPort };
        System.arraycopy(base, 0, command, 0, 6);
        System.arraycopy(options, 0, command, 6, options.length);
        // Merging stderr into stdout leaves a single stream, and that stream is drained below so
        // the child does not block on a full pipe.
        process = new ProcessBuilder(command).redirectErrorStream(true).start();
        // Destroys the server when the test JVM exits, because nothing else stops it.
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream()));
        String line;
        // Skips lines until the ready banner; a null line means the process ended before printing
        // it.
        while ((line = out.readLine()) != null && !line.startsWith("chat server for"))
            ;
        if (line == null)
            throw new IOException("the stand-in did not start");
        // Keeps reading after the banner so the server does not stall writing to a full output
        // pipe.
        Thread drain = new Thread(() -> {
            try
            {
                while (out.readLine() != null)
                    ;
            }
            catch (IOException e)
            {
                // ended
            }
        });
        drain.setDaemon(true);
        drain.start();
    }

    /** The descriptor with the server setting pointed here; socketPort may name a closed port. */
    String jad(int socketPort) throws IOException
    {
        return jad(socketPort, httpPort);
    }

    static String jad(int socketPort, int httpPort) throws IOException
    {
        File jad = File.createTempFile("im-client", ".jad");
        jad.deleteOnExit();
        try (FileWriter w = new FileWriter(jad))
        {
            // Server-Port takes the socket port given, while Server-Http-Port always takes
            // httpPort, so HTTP still reaches the server when the socket port is closed.
            w.write("MIDlet-1: Melnomex, /mybrand20.png, com.melnomex.ui.UI\nMIDlet-Name: Melnomex\nMIDlet-Vendor: Melnomex\n"
                + "MIDlet-Version: 1.0.0\nOS-Version: MIDP-2.0\nServer-Host: localhost\nServer-Port: " + socketPort
                + "\nServer-Http-Port: " + httpPort + "\n");
        }
        return jad.getPath();
    }

    /**
     * Binding to port 0 lets the system pick a free port, and the socket is closed on return so
     * that the server can bind it.
     */
    static int freePort() throws IOException
    {
        try (ServerSocket s = new ServerSocket(0))
        {
            return s.getLocalPort();
        }
    }
}
