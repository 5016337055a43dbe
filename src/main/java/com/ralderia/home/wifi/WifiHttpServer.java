/*
 * Runs a small HTTP server on the port stored in prefServerPort, 8080 by default. The constructor
 * wires an HttpService with date, server, content and connection-control response interceptors and
 * routes every path to a FileServerHandler. start sets running and hands run to the app renderer.
 * run binds the socket and gives each accepted client its own SocketRequestHandler, which reads
 * httpService and httpContext from here. stop clears running and closes the socket to end a
 * blocked accept.
 */
package com.ralderia.home.wifi;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ralderia.app.AppInstance;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.apache.http.impl.DefaultConnectionReuseStrategy;
import org.apache.http.impl.DefaultHttpResponseFactory;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.BasicHttpProcessor;
import org.apache.http.protocol.HttpRequestHandlerRegistry;
import org.apache.http.protocol.HttpService;
import org.apache.http.protocol.ResponseConnControl;
import org.apache.http.protocol.ResponseContent;
import org.apache.http.protocol.ResponseDate;
import org.apache.http.protocol.ResponseServer;

class WifiHttpServer implements Runnable {
	private ServerSocket serverSocket;
	private volatile boolean running = false;
	private Context context = null;
	private int port = 0;
	
	public WifiHttpServer(Context context) {
		this.setContext(context); 
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
		// A port text that is not a number makes parseInt throw, failing construction.
		this.port = Integer.parseInt(prefs.getString("prefServerPort", "8080"));
		
		this.httpProcessor = new BasicHttpProcessor();
		this.httpContext = new BasicHttpContext();

        this.httpProcessor.addInterceptor(new ResponseDate());
        this.httpProcessor.addInterceptor(new ResponseServer());
        this.httpProcessor.addInterceptor(new ResponseContent());
        this.httpProcessor.addInterceptor(new ResponseConnControl());

        this.httpService = new HttpService(
                this.httpProcessor, 
                new DefaultConnectionReuseStrategy(), 
                new DefaultHttpResponseFactory());
        
        this.handlerRegistry = new HttpRequestHandlerRegistry();
        this.handlerRegistry.register("*", new FileServerHandler(context, this.port));
        this.httpService.setHandlerResolver(this.handlerRegistry);
	}

	public synchronized void start() {
		this.running = true;
		AppInstance.getInstance().getRenderer().execute(this, false);
	}

    public void setContext(Context context) {
        this.context = context;
    }

    public synchronized void stop() {
		this.running = false;
		try {
			if (this.serverSocket != null)
				this.serverSocket.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void run() {
		try {
			this.serverSocket = new ServerSocket();
			// Address reuse lets a restart bind the port again while old connections linger in
			// TIME_WAIT.
			this.serverSocket.setReuseAddress(true);
			this.serverSocket.bind(new InetSocketAddress(this.port));
			
			// An accept failure, including the one raised when stop closes the socket, is logged,
			// and the loop re-checks running.
			while (this.running) {
				try {
					Socket socket = this.serverSocket.accept();
					AppInstance.getInstance().getRenderer().execute(new SocketRequestHandler(this, socket), false);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			
			this.serverSocket.close();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}
	
	/**
	 * Package-visible so SocketRequestHandler can reach them; the one context object is shared by
	 * all requests.
	 */
	BasicHttpProcessor httpProcessor = null;
	BasicHttpContext httpContext = null;
	HttpService httpService = null;
	private HttpRequestHandlerRegistry handlerRegistry = null;
}
