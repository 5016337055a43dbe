/*
 * Serves one accepted client socket on a worker thread. It binds the socket to an HTTP server
 * connection, lets the owning server's HttpService handle the request with the owner's shared
 * context, then shuts the connection down.
 */
package com.ralderia.home.wifi;

import java.io.IOException;
import java.net.Socket;

import org.apache.http.HttpException;
import org.apache.http.impl.DefaultHttpServerConnection;
import org.apache.http.params.BasicHttpParams;

class SocketRequestHandler implements Runnable {
	final WifiHttpServer owner;
	private Socket socket;
	private DefaultHttpServerConnection connection;
	public SocketRequestHandler(WifiHttpServer owner, Socket socket) {
		this.owner = owner;
		this.socket = socket;
		this.connection = new DefaultHttpServerConnection();
	}
	@Override
	public void run() {
		if (!connection.isOpen()) {
			try {
				// If binding fails, the raw socket is closed here because no connection owns it
				// yet.
				connection.bind(socket, new BasicHttpParams());
			} catch (IOException e) {
				e.printStackTrace();
				try {
					socket.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				return;
			}
		}
		
		try {
			owner.httpService.handleRequest(connection, owner.httpContext);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (HttpException e) {
			e.printStackTrace();
		}
		
		try {
			connection.shutdown();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
