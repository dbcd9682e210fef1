/*
 * Binds device items to media cards and sends commands to a device over one TCP socket, which is
 * kept in a field. The constructor picks the host and port from the posting method and saved
 * preferences, then starts ConnectTask on a new thread to open the socket. When a SendCommandTask
 * runs, it writes one line, reopening the socket if needed, and starts a ReadResponseTask. That
 * task reads one reply, restarts MusicActivity and closes the socket. ConnectTask and
 * SendCommandTask lock on the adapter; ReadResponseTask and detach touch the socket without that
 * lock.
 */
package app.device.control;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.example.ramin.royal.Activity.MusicActivity;
import com.example.ramin.royal.R;
import com.example.ramin.royal.custom.PrefsHelper;

import app.dialog.LoadingDialog;
import app.model.DeviceItem;
import app.ui.holder.MediaCardHolder;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.List;

public class MusicAdapter extends RecyclerView.Adapter<MediaCardHolder> {

	/**
	 * Used to inflate rows, load pictures, build dialogs and start MusicActivity. ReadResponseTask
	 * also casts it to MusicActivity.
	 */
	Context context;

	/**
	 * Made non-cancelable in the constructor. The tasks dismiss it on errors, and detach hides it.
	 */
	LoadingDialog loadingDialog;

	/**
	 * The list object passed in is kept as is. Counting, binding and the delete path all index it
	 * by row position.
	 */
	List<DeviceItem> items;

	/**
	 * Empty, "modem" or "wifi" decides where the host and port come from.
	 */
	String postMethod;

	PrefsHelper prefs;

	/**
	 * Starts at a built-in default and may be replaced from preferences in the constructor. Every
	 * task reads it when it opens a socket.
	 */
	private String host;

	Thread thread;

	/**
	 * A saved port string that is not a number makes Integer.parseInt throw NumberFormatException
	 * out of the constructor.
	 */
	private int port;

	/**
	 * ConnectTask and SendCommandTask assign it while holding the adapter lock. ReadResponseTask
	 * and onDetachedFromRecyclerView close it without the lock.
	 */
	private Socket socket;

	/**
	 * Defaults are set first, so a method with no saved values still has a host and port. The
	 * connect thread starts last, so ConnectTask reads the final values.
	 */
	public MusicAdapter(Context context, List<DeviceItem> items, String type) {
		port = 8888;
		host = "192.168.4.1";
		this.context = context;
		this.items = items;
		loadingDialog = new LoadingDialog(context);
		loadingDialog.setCancelable(false);
		prefs = new PrefsHelper(context);
		postMethod = type;
		// An empty type only shows a toast: the defaults stay and the connect attempt still
		// starts. A null type throws NullPointerException here.
		if (postMethod.isEmpty()) {
			Toast.makeText(context, R.string.Posting_method_not_yet_specified, Toast.LENGTH_LONG).show();
		}
		else if (postMethod.equals("modem")) {
			// For "modem", each saved value replaces its default only when it is non-empty. For
			// example, a saved port "9000" with no saved ip keeps the default host and uses port
			// 9000.
			if (!prefs.getString("ip_modem", "").isEmpty()) {
				host = prefs.getString("ip_modem", "");
			}
			if (!prefs.getString("port_modem", "").isEmpty()) {
				port = Integer.parseInt(prefs.getString("port_modem", ""));
			}
		}
		else if (postMethod.equals("wifi")) {
			Log.e("sssssswifiip", prefs.getString("ip", ""));
			Log.e("sssssswifiport", prefs.getString("port", ""));
			// "wifi" takes "ip" as saved, and "port" only when one is saved.
			host = prefs.getString("ip", "");
			if (!prefs.getString("port", "").isEmpty()) {
				port = Integer.parseInt(prefs.getString("port", ""));
			}
		}
		// Any type other than "modem" or "wifi" keeps both defaults. The connection is opened on a
		// new thread because Android does not allow network calls on the main thread.
		new Thread(new ConnectTask()).start();
	}

	/**
	 * Falls back to a built-in default when no password is saved.
	 */
	final String getCommandPass() {
		return prefs.getString("password", "1234");
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public void onBindViewHolder(MediaCardHolder holder, int i) {
		holder.nameText.setText(items.get(i).getName());
		if (items.get(i).isOn()) {
			holder.cardView.setBackgroundColor(0xFF992233);
		}
		else {
			holder.cardView.setBackgroundColor(0xFF303030);
		}
		// Index 0 maps to pic58, and each index from 1 to 57 maps to the picture with the same
		// number. Any other index matches no case, so a recycled holder keeps whichever picture it
		// showed last.
		switch ((items.get(i).getPicIndex())) {
			case 0:
				holder.backgroundImage.setImageDrawable(context.getResources().getDrawable(R.drawable.pic58));
				break;
			case 1:
				holder.backgroundImage.setImageDrawable(context.getResources().getDrawable(R.drawable.pic1));
				break;
			case 2:
				holder.backgroundImage.setImageDrawable(context.getResources().getDrawable(R.drawable.pic2));
				break;
			case 3:
				holder.backgroundImage.setImageDrawable(context.getResources().getDrawable(R.drawable.pic3));
				break;
			case 4:
				holder.backgroundImage.setImageDrawable(context.getResources().getDrawable(R.drawable.pic4));
				break;
			case 5:
				holder.backgroundImage.setImageDrawable(context.getResources().getDrawable(R.drawable.pic5));
				break;
			case 6:
				holder.backgroundImage.setImageDrawable(context.getResources().getDrawable(R.drawable.pic6));
				break;
			case 7:
				holder.backgroundImage.setImageDrawable(context.getResources().getDrawable(R.drawable.pic7));
				break;
			case 8:
				holder.backgroundImage.setImageDrawable(context.getResources().getDrawable(R.drawable.pic8));
				break;
			case 9:
				holder.backgroundImage.setImageDrawable(context.getResources().getDrawable(R.drawable.pic9));
				break;
			case 10:
				holder.backgroundImage.setImageDrawable(context.getResources().getDrawable(R.drawable.pic10));
				break;
			case 11:
				holder.backgroundImage.setImageDrawable(context.getResources().getDrawable(R.drawable.pic11));
				break;
			case 12:
				holder.backgroundImage.setImageDrawable(context.getResources().getDrawable(R.drawable.pic12));
				break;
			case 13:
				holder.backgroundImage.setImageDrawable(context.getResources().getDrawable(R.drawable.pic13));
				break;
			case 14:
				holder.backgroundImage.setImageDrawable(context.getResources().getDrawable(R.drawable.pic14));
				break;
			case 15:
				holder.backgroundImage.setImageDrawable(context.getResources().getDrawable(R.drawable.pic15));
				break;
			case 16:
				holder.backgroundImage.setImageDrawable(context.getResources().getDrawable(R.drawable.pic16));
				break;
			case 17:
				holder.backgroundImage.setImageDrawable(context.getResources().getDrawable(R.drawable.pic17));
				break;
			case 18:
				holder.backgroundImage.setImageDrawable(context.getResources().getDrawable(R.drawable.pic18));
				break;
			case 19:
				holder.backgroundImage.setImageDrawable(context.getResources().getDrawable(R.drawable.pic19));
				break;
			case 20:
				holder.backgroundImage.setImageDrawable(context.getResources().getDrawable(R.drawable.pic20));
				break;
			case 21:
				holder.backgroundImage.setImageDrawable(context.getResources().getDrawable(R.drawable.pic21));
				break;
			case 22:
				holder.backgroundImage.setImageDrawable(context.getResources().getDrawable(R.drawable.pic22));
				break;
			case 23:
				holder.backgroundImage.setImageDrawable(context.getResources().getDrawable(R.drawable.pic23));
				break;
			case 24:
				holder.backgroundImage.setImageDrawable(context.getResources().getDrawable(R.drawable.pic24));
				break;
			case 25:
				holder.backgroundImage.setImageDrawable(context.getResources().getDrawable(R.drawable.pic25));
				break;
			case 26:
				holder.backgroundImage.setImageDrawable(context.getResources().getDrawable(R.drawable.pic26));
				break;
			case 27:
				holder.backgroundImage.setImageDrawable(context.getResources().getDrawable(R.drawable.pic27));
				break;
			case 28:
				holder.backgroundImage.setImageDrawable(context.getResources().getDrawable(R.drawable.pic28));
				break;
			case 29:
				holder.backgroundImage.setImageDrawable(context.getResources().getDrawable(R.drawable.pic29));
				break;
			case 30:
				holder.backgroundImage.setImageDrawable(context.getResources().getDrawable(R.drawable.pic30));
				break;
			case 31:
				holder.backgroundImage.setImageDrawable(context.getResources().getDrawable(R.drawable.pic31));
				break;
			case 32:
				holder.backgroundImage.setImageDrawable(context.getResources().getDrawable(R.drawable.pic32));
				break;
			case 33:
				holder.backgroundImage.setImageDrawable(context.getResources().getDrawable(R.drawable.pic33));
				break;
			case 34:
				holder.backgroundImage.setImageDrawable(context.getResources().getDrawable(R.drawable.pic34));
				break;
			case 35:
				holder.backgroundImage.setImageDrawable(context.getResources().getDrawable(R.drawable.pic35));
				break;
			case 36:
				holder.backgroundImage.setImageDrawable(context.getResources().getDrawable(R.drawable.pic36));
				break;
			case 37:
				holder.backgroundImage.setImageDrawable(context.getResources().getDrawable(R.drawable.pic37));
				break;
			case 38:
				holder.backgroundImage.setImageDrawable(context.getResources().getDrawable(R.drawable.pic38));
				break;
			case 39:
				holder.backgroundImage.setImageDrawable(context.getResources().getDrawable(R.drawable.pic39));
				break;
			case 40:
				holder.backgroundImage.setImageDrawable(context.getResources().getDrawable(R.drawable.pic40));
				break;
			case 41:
				holder.backgroundImage.setImageDrawable(context.getResources().getDrawable(R.drawable.pic41));
				break;
			case 42:
				holder.backgroundImage.setImageDrawable(context.getResources().getDrawable(R.drawable.pic42));
				break;
			case 43:
				holder.backgroundImage.setImageDrawable(context.getResources().getDrawable(R.drawable.pic43));
				break;
			case 44:
				holder.backgroundImage.setImageDrawable(context.getResources().getDrawable(R.drawable.pic44));
				break;
			case 45:
				holder.backgroundImage.setImageDrawable(context.getResources().getDrawable(R.drawable.pic45));
				break;
			case 46:
				holder.backgroundImage.setImageDrawable(context.getResources().getDrawable(R.drawable.pic46));
				break;
			case 47:
				holder.backgroundImage.setImageDrawable(context.getResources().getDrawable(R.drawable.pic47));
				break;
			case 48:
				holder.backgroundImage.setImageDrawable(context.getResources().getDrawable(R.drawable.pic48));
				break;
			case 49:
				holder.backgroundImage.setImageDrawable(context.getResources().getDrawable(R.drawable.pic49));
				break;
			case 50:
				holder.backgroundImage.setImageDrawable(context.getResources().getDrawable(R.drawable.pic50));
				break;
			case 51:
				holder.backgroundImage.setImageDrawable(context.getResources().getDrawable(R.drawable.pic51));
				break;
			case 52:
				holder.backgroundImage.setImageDrawable(context.getResources().getDrawable(R.drawable.pic52));
				break;
			case 53:
				holder.backgroundImage.setImageDrawable(context.getResources().getDrawable(R.drawable.pic53));
				break;
			case 54:
				holder.backgroundImage.setImageDrawable(context.getResources().getDrawable(R.drawable.pic54));
				break;
			case 55:
				holder.backgroundImage.setImageDrawable(context.getResources().getDrawable(R.drawable.pic55));
				break;
			case 56:
				holder.backgroundImage.setImageDrawable(context.getResources().getDrawable(R.drawable.pic56));
				break;
			case 57:
				holder.backgroundImage.setImageDrawable(context.getResources().getDrawable(R.drawable.pic57));
				break;
		}
		// ImageView alpha runs from 0 to 255. On items are drawn fully opaque, and off items at
		// 120, about half.
		if (items.get(i).isOn()) {
			holder.backgroundImage.setAlpha(255);
		}
		else {
			holder.backgroundImage.setAlpha(120);
		}
		holder.cardView.setOnClickListener(new MusicItemClickListener(this, i));
		holder.menuIcon.setOnClickListener(new MenuButtonClickListener(this, i));
	}

	@Override
	public MediaCardHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		View contactView = LayoutInflater.from(context).inflate(R.layout.adapter_ac, viewGroup, false);
		return new MediaCardHolder(contactView);
	}

	@Override
	public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
		super.onDetachedFromRecyclerView(recyclerView);
		Log.e("ssssssssssssss", "de ataached");
		if (loadingDialog.isShowing()) {
			loadingDialog.hide();
		}
		if (socket != null && socket.isConnected()) {
			try {
				socket.shutdownInput();
				socket.shutdownOutput();
				socket.close();
				Log.e("ssssssssssssss", "closed");
			}
			catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Opens the first connection. Failures are only logged, leaving socket null, and
	 * SendCommandTask then opens its own.
	 */
	class ConnectTask implements Runnable {

		@Override
		public void run() {
			// Holding the adapter lock stops a SendCommandTask from writing to the socket or
			// replacing it while this task opens it.
			synchronized (MusicAdapter.this) {
				try {
					// If the host cannot be resolved, UnknownHostException is thrown and only
					// logged, and socket keeps its previous value.
					InetAddress serverAddr = InetAddress.getByName(host);
					Log.e("sssssssip", host);
					Log.e("sssssssport", port + "");
					socket = new Socket(serverAddr, port);
					if (socket.isConnected()) {
						Log.e("response", "socket connected");
					}
				}
				catch (UnknownHostException e1) {
					e1.printStackTrace();
				}
				catch (IOException e2) {
					e2.printStackTrace();
				}
			}
		}
	}

	/**
	 * Reads a single reply and then ends the connection. The socket is closed on every path, so
	 * each command needs a fresh connection for the next one.
	 */
	class ReadResponseTask implements Runnable {

		int index;

		String response;

		Boolean waitForReply;


		public ReadResponseTask(int index, boolean waitForReply) {
			this.index = index;
			this.waitForReply = waitForReply;
		}

		@Override
		public void run() {
			try {
				// Only an unconnected socket is replaced here. A connected socket that has been
				// closed is used as is, and getInputStream then fails with an IOException.
				if (!socket.isConnected()) {
					InetAddress serverAddr = InetAddress.getByName(host);
					socket = new Socket(serverAddr, port);
				}
				ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(1024);
				byte[] buffer = new byte[1024];
				int bytesRead;
				InputStream inputStream = socket.getInputStream();
				// A single read of at most 1024 bytes. A longer reply keeps only what the first
				// read returned. At end of stream (-1), response stays null and is logged as
				// "null".
				bytesRead = inputStream.read(buffer);
				if (bytesRead != -1) {
					byteArrayOutputStream.write(buffer, 0, bytesRead);
					response = byteArrayOutputStream.toString("UTF-8");
				}
				Log.e("ssssssresponse", response + "");
				// After the read, a MusicActivity is started with FLAG_ACTIVITY_CLEAR_TASK.
				// finishAffinity below then finishes the current activity and those beneath it in
				// the task.
				Intent intent = new Intent(context, MusicActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				if (context != null) {
					context.startActivity(intent);
				}
				if (socket.isConnected()) {
					socket.shutdownOutput();
					socket.shutdownInput();
					socket.close();
				}
				((MusicActivity)context).finishAffinity();
			}
			catch (UnknownHostException e1) {
				e1.printStackTrace();
				response = "UnknownHostException: " + e1.toString();
			}
			catch (IOException e2) {
				// On an I/O failure the loading dialog is dismissed. An unknown host only records
				// the message in response.
				e2.printStackTrace();
				response = "IOException: " + e2.toString();
				loadingDialog.dismiss();
			}
			finally {
				// Runs on every path, including after the close above. Closing a socket that is
				// already closed has no effect.
				if (socket != null) {
					try {
						socket.close();
					}
					catch (IOException e3) {
						e3.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Writes one command line to the device while holding the adapter lock, then hands the reply
	 * to a new ReadResponseTask.
	 */
	class SendCommandTask implements Runnable {

		int index;

		String command;

		boolean waitForReply;


		public SendCommandTask(String command, int index) {
			this.command = command;
			this.index = index;
			Log.e("sssssscommand", this.command);
			// True when the command contains the letter p anywhere. For example, "p1" gives true
			// and "on2" gives false.
			waitForReply = command.contains("p");
		}

		@Override
		public void run() {
			synchronized (MusicAdapter.this) {
				try {
					// ConnectTask holds the same lock, so a tap made while it runs waits for it.
					if (socket != null && socket.isConnected() && !socket.isClosed()) {
						// With autoflush on, println sends the command and the platform line
						// separator right away.
						PrintWriter out = new PrintWriter(new BufferedWriter(new OutputStreamWriter(socket.getOutputStream())), true);
						out.println(command);
						// The read runs on its own thread, so this task releases the adapter lock
						// as soon as the write is done.
						Thread threadRead = new Thread(new ReadResponseTask(this.index, this.waitForReply));
						threadRead.start();
					}
					else {
						// Reached when ConnectTask failed or a ReadResponseTask closed the socket.
						InetAddress serverAddr = InetAddress.getByName(host);
						// The new socket replaces the field, so the ReadResponseTask started below
						// reads from this connection.
						socket = new Socket(serverAddr, port);
						PrintWriter writer = new PrintWriter(new BufferedWriter(new OutputStreamWriter(socket.getOutputStream())), true);
						writer.println(command);
						Thread threadRead = new Thread(new ReadResponseTask(this.index, waitForReply));
						threadRead.start();
					}
				}
				catch (UnknownHostException e1) {
					// Each failure path only logs and dismisses the loading dialog. The command is
					// not retried.
					e1.printStackTrace();
					loadingDialog.dismiss();
				}
				catch (IOException e2) {
					e2.printStackTrace();
					loadingDialog.dismiss();
				}
				catch (Exception e3) {
					e3.printStackTrace();
					loadingDialog.dismiss();
				}
			}
		}
	}

}
