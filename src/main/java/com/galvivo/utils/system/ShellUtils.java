/*
 * Runs one command in a shell process and collects its exit code, standard output and standard
 * error into a CommandResult. The command is written to the shell's stdin followed by exit, stdin
 * is closed, and both output streams are drained before waiting for the exit.
 */
package com.galvivo.utils.system;

import com.galvivo.utils.io.IoUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public class ShellUtils {
    public static class CommandResult {
        public int result;
        public String successMsg;
        public String errorMsg;
    }

    /** Runs the command in "sh" (or "su" when asRoot) and waits for it to end. */
    public static CommandResult execCommand(String command, boolean asRoot) {
        CommandResult r = new CommandResult();
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(asRoot ? "su" : "sh");
            DataOutputStream os = new DataOutputStream(process.getOutputStream());
            os.write(command.getBytes());
            // Appending exit and closing stdin let the shell end once the command is done, so the
            // reads below reach the end of each stream.
            os.writeBytes("\nexit\n");
            os.flush();
            IoUtil.closeQuietly(os);
            final InputStream err = process.getErrorStream();
            FutureTask<String> errTask = new FutureTask<String>(new Callable<String>() {
                @Override
                public String call() throws Exception {
                    return read(err);
                }
            });
            // Stderr is read on its own thread while this thread reads stdout, so a full pipe on
            // one stream cannot stall the process.
            new Thread(errTask).start();
            r.successMsg = read(process.getInputStream());
            r.errorMsg = errTask.get();
            r.result = process.waitFor();
        } catch (Exception e) {
            // Any failure, including an interrupted wait, gives result -1 and the exception text
            // as errorMsg.
            r.result = -1;
            r.errorMsg = String.valueOf(e);
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
        return r;
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toString();
    }
}
