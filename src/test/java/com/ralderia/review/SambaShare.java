/*
 * Starts and stops a real smbd process for the network-folder tests. The constructor creates
 * working directories under a base folder, picks a loopback port and writes an smb.conf that keeps
 * all of smbd's state under that base and exports the share folder. It then registers the password
 * with smbpasswd, starts smbd and polls the port until it accepts connections. Tests construct one
 * before each test, call stop afterwards, and read and write review files directly in folder.
 */
package com.ralderia.review;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * A local Samba server (Debian's smbd, which .ci/run installs) for the network-folder review: one
 * share "review" over a temporary folder, on a free loopback port, with the SMB1 dialect and NTLM
 * that jcifs 1.3.17 speaks, and the Samba user "root" with the given password.
 */
final class SambaShare {
    /**
     * The exported directory, "share" under the base. Files put here are what the reader sees on
     * the share.
     */
    final File folder;
    /**
     * Written into smb.conf as the listening port. The network-folder tests pass it into the PDF's
     * review data so the reader connects here.
     */
    final int port;
    private final Process smbd;

    SambaShare(File base, String password) throws Exception {
        folder = new File(base, "share");
        for (String dir : new String[] { "share", "run", "lock", "state", "cache", "private", "log" })
            new File(base, dir).mkdirs();
        // Binding to port 0 lets the OS pick a free port. The probe is closed before smbd starts
        // so that smbd can bind the port itself.
        try (ServerSocket probe = new ServerSocket(0)) {
            port = probe.getLocalPort();
        }
        String b = base.getAbsolutePath();
        File conf = new File(base, "smb.conf");
        // Every directory setting points under base, so smbd writes nothing outside it. Binding
        // only to lo keeps the share on loopback, NT1 and ntlm auth allow the older dialect and
        // authentication, and the [review] section exports folder as writable.
        Files.write(conf.toPath(), ("[global]\n server role = standalone server\n server min protocol = NT1\n"
                + " ntlm auth = yes\n smb ports = " + port + "\n disable netbios = yes\n interfaces = lo\n"
                + " bind interfaces only = yes\n load printers = no\n printcap name = /dev/null\n"
                + " pid directory = " + b + "/run\n lock directory = " + b + "/lock\n state directory = " + b
                + "/state\n cache directory = " + b + "/cache\n private dir = " + b + "/private\n"
                + " log file = " + b + "/log/smbd.log\n[review]\n path = " + folder.getAbsolutePath()
                + "\n read only = no\n").getBytes(StandardCharsets.UTF_8));
        // With -s, smbpasswd reads the password from standard input, and with -a it adds the user
        // to the database named by this config.
        Process passwd = new ProcessBuilder("smbpasswd", "-c", conf.getPath(), "-s", "-a", "root")
                .redirectErrorStream(true).start();
        try (OutputStream in = passwd.getOutputStream()) {
            // Written twice because smbpasswd asks for the new password and then for its
            // confirmation. Closing the stream ends the input.
            in.write((password + "\n" + password + "\n").getBytes(StandardCharsets.UTF_8));
        }
        if (passwd.waitFor() != 0)
            throw new IOException("smbpasswd failed");
        // --foreground keeps smbd as this child process, so destroy in stop ends the server.
        smbd = new ProcessBuilder("smbd", "--foreground", "-s", conf.getPath())
                .redirectErrorStream(true).redirectOutput(new File(base, "log/stdout")).start();
        // Allows smbd up to 20 seconds to start accepting connections.
        long end = System.currentTimeMillis() + 20_000;
        while (!listening()) {
            // Gives up early if smbd has already exited, instead of waiting out the full deadline.
            if (System.currentTimeMillis() > end || !smbd.isAlive())
                throw new IOException("smbd did not start");
            Thread.sleep(100);
        }
    }

    private boolean listening() {
        try (Socket s = new Socket()) {
            // A 200 ms connect timeout keeps each probe short within the 100 ms polling loop.
            s.connect(new InetSocketAddress("127.0.0.1", port), 200);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    void stop() {
        smbd.destroy();
    }
}
