/*
 * Starts PdfGatewayServer.java as a child JVM on port 0 and reads its first output line to learn
 * the port it bound. close stops the process.
 */
package com.seldavex.pdf.pg;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Paths;

/**
 * Runs the stand-in gateway server (stubs/pdf-gateway/PdfGatewayServer.java) as a subprocess on a free loopback port.
 */
public class StandInGateway implements AutoCloseable {
	private final Process process;
	private final int port;

	public StandInGateway() throws IOException {
		String java = Paths.get(System.getProperty("java.home"), "bin", "java").toString();
		// Port 0 lets the server take any free port, and stderr is merged so a startup failure
		// shows in the line read next. The relative path requires the project root as working
		// directory.
		process = new ProcessBuilder(java, "stubs/pdf-gateway/PdfGatewayServer.java", "0").redirectErrorStream(true).start();
		String line = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
		if (line == null || !line.contains("listening on port ")) {
			process.destroy();
			throw new IOException("The stand-in gateway did not start: " + line);
		}
		// The port is the last space-separated token; for example, "listening on port 41234" gives
		// 41234.
		port = Integer.parseInt(line.substring(line.lastIndexOf(' ') + 1));
	}

	public int port() {
		return port;
	}

	@Override
	public void close() throws InterruptedException {
		// destroy only requests termination, and waitFor then blocks until the process has ended.
		process.destroy();
		process.waitFor();
	}
}
