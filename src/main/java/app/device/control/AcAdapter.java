/*
 * Shows AC device items as cards and sends each tapped card's text command to a device over one
 * TCP socket. The constructor picks host and port from stored settings according to the method
 * string, then starts ConnectTask to open the socket. AcItemClickListener runs CommandSender,
 * which writes the command on that socket or on a new one and starts ResponseReceiver to read one
 * reply, restart AcActivity and close the socket. The socket field is shared by these threads:
 * ConnectTask and CommandSender hold the adapter's lock, ResponseReceiver does not.
 * onDetachedFromRecyclerView hides the loading dialog and closes the socket.
 */
package app.device.control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import app.model.DeviceItem;
import app.dialog.LoadingDialog;
import app.ui.holder.AcCardHolder;

import com.example.ramin.royal.Activity.AcActivity;
import com.example.ramin.royal.R;
import com.example.ramin.royal.custom.PrefsHelper;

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

public class AcAdapter extends RecyclerView.Adapter<AcCardHolder> {

    Context context;
    /**
     * Shown by the click listeners before a command is sent, and taps are ignored while it shows;
     * it is made non-cancelable here and dismissed when connecting, writing or reading fails.
     */
    LoadingDialog loadingDialog;
    List<DeviceItem> items;
    PrefsHelper prefs;
    /**
     * Selects where host and port come from: "modem" or "wifi"; an empty or other value keeps the
     * defaults.
     */
    String method;
    /**
     * Defaults used when no stored setting replaces them; the port default is also kept whenever
     * the stored port for the chosen method is empty.
     */
    private String host = "192.168.4.1";
    private int port = 8888;
    /**
     * Set by the click listeners to the thread running their latest command.
     */
    Thread thread;

    /**
     * Shared connection: opened by ConnectTask, reopened by CommandSender when missing or closed,
     * and closed by ResponseReceiver after every reply and when the adapter is detached.
     */
    private Socket socket;


    /**
     * Requires a non-null method, since isEmpty is called on it. Settings are read before the
     * connect thread starts, so ConnectTask sees the final host and port.
     */
    public AcAdapter(Context context, List<DeviceItem> items, String method) {
        this.context = context;
        this.items = items;
        loadingDialog = new LoadingDialog(context);
        loadingDialog.setCancelable(false);
        prefs = new PrefsHelper(context);
        this.method = method;
        // An empty method only shows a notice; the connect thread below still starts, using the
        // defaults.
        if (method.isEmpty()) {
            Toast.makeText(context, R.string.Posting_method_not_yet_specified, Toast.LENGTH_LONG).show();
        } else {
            if (method.equals("modem")) {
                // For "modem", each stored value replaces its default only when non-empty, so a
                // saved port of "9000" with no saved IP keeps the default host and uses port 9000.
                if (!prefs.getString("ip_modem", "").isEmpty()) {
                    host = prefs.getString("ip_modem", "");
                }
                if (!prefs.getString("port_modem", "").isEmpty()) {
                    port = Integer.parseInt(prefs.getString("port_modem", ""));
                }
            } else if (method.equals("wifi")) {
                Log.e("sssssswifiip" , prefs.getString("ip", ""));
                Log.e("sssssswifiport" , prefs.getString("port", ""));
                // For "wifi", the stored IP replaces the host even when it is empty, unlike the
                // modem branch.
                host = prefs.getString("ip", "");
                // An empty stored port keeps the default. A non-numeric one makes parseInt throw,
                // which aborts the constructor.
                if (!prefs.getString("port", "").isEmpty()) {
                    port = Integer.parseInt(prefs.getString("port", ""));
                }
            }
        }
        // Connects on a background thread, because network calls are not allowed on the main
        // thread.
        new Thread(new ConnectTask()).start();
    }

    /**
     * Opens the first connection. Failures are only logged and leave socket null, and
     * CommandSender then opens its own.
     */
    class ConnectTask implements Runnable {

        @Override
        public void run() {
            // Taking the adapter lock means a CommandSender that gets it later sees the socket set
            // here instead of opening a second one.
            synchronized (AcAdapter.this) {
                try {
                    InetAddress serverAddr = null;


                    serverAddr = InetAddress.getByName(host);
                    Log.e("sssssssip" , host);
                    Log.e("sssssssport" , port +"");
                    // The Socket constructor blocks until connected or throws, so a socket stored
                    // here is already connected.
                    socket = new Socket(serverAddr, port);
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



    /**
     * Sends one command string on its own thread. Each run writes the command once and hands the
     * reply to a new ResponseReceiver.
     */
    class CommandSender implements Runnable {

        String command;
        boolean waitsReply;

        int position;


        public CommandSender(String command, int position) {
            this.command = command;
             this.position = position;

            // The whole string is searched, so "Xy.<password>.005.03p!" sets waitsReply, and so
            // would a password containing "p".
            if (command.contains("p"))
                waitsReply = true;
            else {
                waitsReply = false;
            }
        }


        @Override
        public void run() {
            synchronized (AcAdapter.this) {

                try {
                    // ConnectTask holds the same lock, so a tap made while it runs waits for it.

                    if (socket != null && socket.isConnected() && !socket.isClosed()) {
                        // Auto-flush is on, so println sends the line at once instead of leaving
                        // the command in the buffer.
                        PrintWriter out = new PrintWriter(new BufferedWriter(
                                new OutputStreamWriter(socket.getOutputStream())),
                                true);
                        out.println(command);
                        // The reply is read on a separate thread that does not take the adapter
                        // lock, so this lock is released as soon as the command is written.
                        Thread thread = new Thread(new ResponseReceiver(position , waitsReply));
                        thread.start();


                    } else {


                        // When ConnectTask failed or a ResponseReceiver closed the socket, a new
                        // connection is opened and the same command is sent on it.
                        InetAddress serverAddr = InetAddress.getByName(host);

                        // Replaces the shared socket; the previous object, if any, is no longer
                        // referenced here.
                        socket = new Socket(serverAddr, port);

                        PrintWriter out = new PrintWriter(new BufferedWriter(
                                new OutputStreamWriter(socket.getOutputStream())),
                                true);
                        out.println(command);

                        Thread thread = new Thread(new ResponseReceiver(position , waitsReply));
                        thread.start();

                    }



                } catch (UnknownHostException e1) {
                    e1.printStackTrace();
                    loadingDialog.dismiss();
                } catch (IOException e1) {
                    e1.printStackTrace();
                    loadingDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                    loadingDialog.dismiss();
                }

            }
        }
    }

    /**
     * Reads one reply from the shared socket, then restarts AcActivity and closes the socket.
     * keepOpen carries the waitsReply value of the CommandSender that started it.
     */
    class ResponseReceiver implements Runnable {
        String response;
        int position ;
        Boolean keepOpen;

        public ResponseReceiver(int position , boolean keepOpen) {
            this.position = position;
            this.keepOpen= keepOpen;
        }

        @Override
        public void run() {
            try {
                // A socket that has ever connected reports connected even after closing, so this
                // only reconnects a socket that never connected.
                if (!socket.isConnected()) {
                    InetAddress serverAddr = InetAddress.getByName(host);

                    socket = new Socket(serverAddr, port);
                }

                ByteArrayOutputStream byteArrayOutputStream =
                        new ByteArrayOutputStream(1024);
                byte[] buffer = new byte[1024];

                int bytesRead;
                InputStream inputStream = socket.getInputStream();
                // Only one read is made, so at most 1024 bytes of the reply are kept even if more
                // follow.
                bytesRead = inputStream.read(buffer);
                // -1 means the device ended the stream before replying; response then stays null
                // and is logged as "null".
                if (bytesRead != -1) {
                    byteArrayOutputStream.write(buffer, 0, bytesRead);
                    response = byteArrayOutputStream.toString("UTF-8");

                }

                Log.e("ssssssresponse", response + "");


                // Restart the AC screen as a fresh task once the device has answered
                Intent intent = new Intent(context, AcActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                if (context != null) {
                    context.startActivity(intent);
                }
                // Shuts down output, then input, then closes; the close in the finally block below
                // has no further effect on an already closed socket.
                if (socket.isConnected()) {
                    socket.shutdownOutput();
                    socket.shutdownInput();
                    socket.close();
                }
                ((Activity) context).finishAffinity();

            } catch (UnknownHostException e) {
                e.printStackTrace();
                response = "UnknownHostException: " + e.toString();

            } catch (IOException e) {
                e.printStackTrace();
                response = "IOException: " + e.toString();
                loadingDialog.dismiss();

            } finally {
                // Runs after success or failure, so the next CommandSender finds this socket
                // closed and connects again.
                if (socket != null) {
                    try {
                        socket.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }


        }
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Returns the saved password, or a built-in default when none is saved; the click listeners
     * put it right after "Xy." in every command.
     */
    final String getCommandPassword() {
        return prefs.getString("password", "1234");
    }


    /**
     * Fills a card from the item at position: name, background color and icon opacity from its
     * on-state, icon from its picture index, and click listeners bound to this position.
     */
    @Override
    public void onBindViewHolder(final AcCardHolder holder, final int position) {
        holder.nameText.setText(items.get(position).getName());

        if (items.get(position).isOn()) {
            holder.cardView.setBackgroundColor(0xFF992233);
        } else {
            holder.cardView.setBackgroundColor(0xFF303030);
        }
        // Icon index 0 uses pic58, every other index uses the picture of the same number
        switch (items.get(position).getPicIndex()) {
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
        // Full opacity (255) for an on item and 120 for an off one, so off icons look dimmed.
        if (items.get(position).isOn()) {
            holder.backgroundImage.setAlpha(255);
        } else {
            holder.backgroundImage.setAlpha(120);
        }

        // Both listeners keep the position from this bind; each rebind replaces them with new
        // ones.
        holder.cardView.setOnClickListener(new AcItemClickListener(this, position));

        holder.menuIcon.setOnClickListener(new RowMenuClickListener(this, position));

    }


    @Override
    public AcCardHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with attachToRoot false, because RecyclerView adds the view itself.
        View v = LayoutInflater.from(context).inflate(R.layout.adapter_ac, viewGroup, false);
        return new AcCardHolder(v);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        Log.e("ssssssssssssss" , "de ataached");
        if (loadingDialog.isShowing())
            loadingDialog.hide();
        if (socket != null)
            if (socket.isConnected()) {
                try {
                    socket.shutdownInput();
                    socket.shutdownOutput();
                    socket.close();
                    Log.e("ssssssssssssss" , "closed");
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
    }
}
