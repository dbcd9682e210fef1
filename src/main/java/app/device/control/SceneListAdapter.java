/*
 * Shows scene cards in a RecyclerView and sends text commands to a device over one TCP socket held
 * in a shared field. The constructor picks the host and port from the posting method and stored
 * preferences, then starts ConnectTask to open the first connection in the background. Card taps
 * and menu taps get listeners that carry the bound row position. A CommandSender writes one line
 * on the socket, reconnecting first if needed, and hands reading to a ResponseReceiver thread.
 * ConnectTask and CommandSender synchronize on the adapter, so a send waits for an open in
 * progress; the receiver reads and closes without that lock.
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

import com.example.ramin.royal.Activity.SceneActivity;
import com.example.ramin.royal.R;
import com.example.ramin.royal.custom.PrefsHelper;

import app.dialog.LoadingDialog;
import app.ui.holder.SceneCardHolder;
import app.model.DeviceItem;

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

/**
 * Row clicks and menu clicks go to SceneClickListener and MenuOpenListener. Each is built with
 * this adapter and the bound position, so it can reach context, items and the network fields.
 */
public class SceneListAdapter extends RecyclerView.Adapter<SceneCardHolder> {


    /**
     * Backing rows, indexed by the position given to onBindViewHolder and to the listeners. The
     * caller's list is kept by reference, not copied.
     */
    List<DeviceItem> items;
    /**
     * Used for inflating, resources, toasts and dialogs, and by ResponseReceiver to start
     * SceneActivity; ResponseReceiver also casts it to SceneActivity.
     */
    Context context;
    /**
     * Shared by ConnectTask, CommandSender, ResponseReceiver and onDetachedFromRecyclerView, and
     * reassigned whenever one of them reconnects. It is null until the first connection succeeds.
     */
    private Socket socket;
    /**
     * The port and the host below are defaults, kept when the posting method is empty or when the
     * modem preferences are blank. The constructor may overwrite both before ConnectTask reads
     * them.
     */
    private int port = 8888;
    private String host = "192.168.4.1";

    /**
     * Source of the address and port settings and of the command password.
     */
    PrefsHelper preferences;

    /**
     * Falls back to "1234" while no "password" preference is stored.
     */
    final String getCommandPass() {
        return preferences.getString("password", "1234");
    }

    Thread worker;
    LoadingDialog progressDialog;

    String postingMethod;

    /**
     * posmet must be non-null. Host and port are settled before ConnectTask starts, but
     * CommandSender and ResponseReceiver read the fields again each time they reconnect.
     */
    public SceneListAdapter(Context ctx, List<DeviceItem> itm, String posmet) {
        this.context = ctx;
        this.items = itm;
        // Made non-cancelable so a back press cannot close it; only the network paths and
        // onDetachedFromRecyclerView dismiss or hide it.
        progressDialog = new LoadingDialog(context);
        progressDialog.setCancelable(false);


        preferences = new PrefsHelper(context);


        postingMethod = posmet;

        // An empty method keeps the defaults and still starts ConnectTask below. Values other than
        // "modem" and "wifi" also keep the defaults, without a toast.
        if (postingMethod.isEmpty()) {
            Toast.makeText(context, R.string.Posting_method_not_yet_specified, Toast.LENGTH_LONG).show();
        } else if (postingMethod.equals("modem")) {
            // Each modem value replaces its default only when it is stored and non-empty. For
            // example, a stored ip_modem with no port_modem connects to that ip on 8888.
            if (!preferences.getString("ip_modem", "").isEmpty()) {
                host = preferences.getString("ip_modem", "");
            }
            if (!preferences.getString("port_modem", "").isEmpty()) {
                // parseInt throws NumberFormatException out of the constructor if the stored port
                // is not a decimal integer; the same holds for the wifi port below.
                port = Integer.parseInt(preferences.getString("port_modem", ""));
            }
        } else if (postingMethod.equals("wifi")) {
            Log.e("sssssswifiip", preferences.getString("ip", ""));
            Log.e("sssssswifiport", preferences.getString("port", ""));
            // Wifi mode always overwrites the host, and the port when a "port" preference is
            // stored.
            host = preferences.getString("ip", "");
            if (!preferences.getString("port", "").isEmpty()) {
                port = Integer.parseInt(preferences.getString("port", ""));
            }
        }
        // Runs on its own thread because creating the Socket blocks on DNS and the TCP handshake.
        // The lock ConnectTask takes makes a CommandSender started meanwhile wait until the
        // attempt ends.
        new Thread(new ConnectTask()).start();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Called for each visible position. Name, colour, alpha and listeners are all reset from
     * items.get(i), so a recycled holder shows no stale state except in the image case noted
     * below.
     */
    @Override
    public void onBindViewHolder(SceneCardHolder holder, int i) {

        holder.nameText.setText(items.get(i).getName());

        // The on state drives both the card colour here and the image alpha below.
        boolean on = items.get(i).isOn();
        if (on) {
            holder.cardView.setBackgroundColor(0xFF992233); //on color
        } else {
            holder.cardView.setBackgroundColor(0xFF303030); //off color
        }


        // picIndex selects one of 58 drawables: 0 maps to pic58, and 1 through 57 map to the
        // drawable with the same number, so 12 gives pic12. Any other value matches no case and
        // leaves whatever image the recycled holder showed before.
        int iconIndex = items.get(i).getPicIndex();
        switch (iconIndex) {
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

        // Full opacity for on scenes and 120 of 255 for off scenes; ImageView.setAlpha(int) takes
        // values from 0 to 255.
        if (items.get(i).isOn())
            holder.backgroundImage.setAlpha(255);
        else
            holder.backgroundImage.setAlpha(120);
        // Listeners are rebuilt on every bind, so a recycled holder carries the position i it now
        // shows rather than the one it was first bound to.
        holder.cardView.setOnClickListener(new SceneClickListener(this, i));
        holder.menuIcon.setOnClickListener(new MenuOpenListener(this, i));

    }

    @Override
    public SceneCardHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // attachToRoot is false because RecyclerView adds the row itself. The view type i is not
        // used, so every row inflates adapter_ac.
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_ac, viewGroup, false);
        SceneCardHolder vh = new SceneCardHolder(view);

        return vh;
    }


    /**
     * Runs when the RecyclerView releases this adapter. It hides the loading dialog and tears down
     * the shared socket so the connection does not outlive the list.
     */
    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        Log.e("ssssssssssssss", "de ataached");
        if (progressDialog.isShowing()) {
            progressDialog.hide();
        }
        // isConnected stays true for a socket that was once connected, even after it is closed. An
        // IOException from the shutdown or close calls is only logged.
        if (socket != null && socket.isConnected()) {
            try {
                // Shutting down input and output before close ends the stream in both directions
                // for the device.
                socket.shutdownInput();
                socket.shutdownOutput();

                socket.close();
                Log.e("ssssssssssssss", "closed");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Sends one command line on the shared socket. It is built with the text and the row position,
     * run on a background thread, and followed by a ResponseReceiver thread that reads the reply.
     */
    class CommandSender implements Runnable {
        String command;
        int position;
        boolean expectReply;

        /**
         * The command is logged, and expectReply is set, once at construction, before the thread
         * runs.
         */
        public CommandSender(String com, int pos) {
            command = com;
            position = pos;
            Log.e("sssssscommand", command);
            // Any command containing a lowercase p, such as "p3", is marked as expecting a reply;
            // the flag travels to ResponseReceiver along with the position.
            expectReply = command.contains("p");
        }

        @Override
        public void run() {
            // Locks the adapter so the check-and-reconnect on socket cannot interleave with
            // ConnectTask or with another CommandSender.
            synchronized (SceneListAdapter.this) {

                try {
                    // ConnectTask holds the same lock, so a tap made while it runs waits for it.
                    if (socket != null && socket.isConnected() && !socket.isClosed()) {
                        // autoflush true makes println flush the buffered writer, so the line is
                        // sent before the receiver starts. The writer is left open because closing
                        // it would also close the socket's stream.
                        PrintWriter out = new PrintWriter(new BufferedWriter(new OutputStreamWriter(
                                socket.getOutputStream())), true);
                        out.println(command);

                        // The reply is read on a separate thread, so this one releases the adapter
                        // lock as soon as the line is written.
                        Thread receiver = new Thread(new ResponseReceiver(position, expectReply));
                        receiver.start();
                    } else {
                        // A missing or closed socket is replaced by a new connection to the
                        // current host and port before sending.
                        InetAddress serverAddr = InetAddress.getByName(host);
                        // create a new socket to send the data to the server.
                        socket = new Socket(serverAddr, port);
                        PrintWriter out = new PrintWriter(new BufferedWriter(new OutputStreamWriter(
                                socket.getOutputStream())), true);
                        out.println(command);

                        Thread receiver = new Thread(new ResponseReceiver(position, expectReply));
                        receiver.start();
                    }
                } catch (UnknownHostException e1) {
                    // Any failure, from host lookup to write, ends the attempt by dismissing the
                    // loading dialog; nothing is retried and no receiver is started.
                    e1.printStackTrace();
                    progressDialog.dismiss();
                } catch (IOException e1) {
                    e1.printStackTrace();
                    progressDialog.dismiss();
                } catch (Exception e1) {
                    e1.printStackTrace();
                    progressDialog.dismiss();
                }

            }
        }
    }


    /**
     * Reads one reply after a command, then relaunches SceneActivity and closes the shared socket.
     * The next CommandSender therefore sees a closed socket and opens a new one.
     */
    class ResponseReceiver implements Runnable {
        int position;
        String response;
        Boolean expectReply;

        public ResponseReceiver(int pos, boolean expect) {
            position = pos;
            expectReply = expect;
        }

        @Override
        public void run() {
            try {
                // isConnected is false only for a socket that never connected. In that case a
                // fresh socket to the current host and port is opened here, outside the adapter
                // lock.
                if (!socket.isConnected()) {
                    InetAddress serverAddr = InetAddress.getByName(host);
                    // create a new socket to send the data to the server.
                    socket = new Socket(serverAddr, port);

                }

                // One read call, which blocks until data, end of stream or an error, supplies the
                // whole reply, up to 1024 bytes. Bytes arriving after that read are not consumed.
                ByteArrayOutputStream baos = new ByteArrayOutputStream(1024);
                byte[] buffer = new byte[1024];


                int bytesRead;
                InputStream inputStream = socket.getInputStream();


                // On end of stream the read returns -1, response stays null and the log shows
                // "null"; the relaunch below happens either way.
                if ((bytesRead = inputStream.read(buffer)) != -1) {
                    baos.write(buffer, 0, bytesRead);
                    // Decodes only the bytesRead bytes, so a 5-byte reply becomes a 5-character
                    // string, not a 1024-character one.
                    response = baos.toString("UTF-8"); //received string
                }
                Log.e("ssssssresponse", "" + response);

                // SceneActivity is relaunched after every reply, empty or not; the null check
                // guards only the startActivity call.
                Intent i=new Intent(context, SceneActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                if (context != null) {
                    context.startActivity(i);
                }

                // Shutting down and closing after each reply gives every command its own
                // connection. The finally block below closes the socket again, which has no
                // further effect on an already closed socket.
                if (socket.isConnected()) {
                    socket.shutdownOutput();
                    socket.shutdownInput();

                    socket.close();
                }

                ((SceneActivity) context).finishAffinity();

            } catch (UnknownHostException e) {
                // A failed host lookup only stores the error text in response; the loading dialog
                // is not touched on this path.
                e.printStackTrace();
                response = "UnknownHostException: " + e.toString();

            } catch (IOException e) {
                // Other I/O failures, such as a refused connection or a reset during the read,
                // store the error text and dismiss the loading dialog.
                e.printStackTrace();
                response = "IOException: " + e.toString();
                progressDialog.dismiss();

            } finally {
                // Runs on both success and failure. Exceptions from close are only logged, so they
                // never escape the thread.
                try {
                    if (socket != null) {
                        socket.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }


        }
    }

    /**
     * Opens the first connection at construction. On failure the error is only logged and socket
     * stays null until a CommandSender opens one.
     */
    class ConnectTask implements Runnable {
        @Override
        public void run() {
            // The adapter lock is held for the whole connect, including the blocking DNS lookup
            // and the TCP handshake.
            synchronized (SceneListAdapter.this) {
                try {
                    // host and port are read only here, after the constructor has finished
                    // choosing them, because the thread is started as the constructor's last step.
                    InetAddress serverAddr = InetAddress.getByName(host);
                    Log.e("sssssssip", host);
                    Log.e("sssssssport", "" + port);

                    // create a new socket to send the data to the server.
                    socket = new Socket(serverAddr, port);

                    // A Socket created with an address is already connected when its constructor
                    // returns, so this check only adds a log line.
                    if (socket.isConnected()) {
                        Log.e("response", "socket connected");
                    }

                } catch (UnknownHostException e1) {
                    e1.printStackTrace();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }

            }
        }
    }


}
