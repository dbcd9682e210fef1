/*
 * Drives a RecyclerView of appliance cards and sends their on/off commands over a TCP socket. The
 * constructor picks host and port from the posting method and stored settings, then a ConnectTask
 * thread opens the socket. A tap builds a command and runs a CommandSender thread, which writes it
 * on the open socket or opens a new one. The sender then starts a ResponseReceiver thread that
 * reads one reply, restarts ApplianceControlActivity and closes the socket. ConnectTask and
 * CommandSender lock on the adapter so their socket updates don't interleave; ResponseReceiver
 * takes no lock.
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

import com.example.ramin.royal.Activity.ApplianceControlActivity;
import com.example.ramin.royal.R;
import com.example.ramin.royal.custom.PrefsHelper;

import app.dialog.LoadingDialog;
import app.model.DeviceItem;
import app.ui.holder.ApplianceControlCardHolder;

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

public class ApplianceControlAdapter extends RecyclerView.Adapter<ApplianceControlCardHolder> {


    Context context;
    /**
     * Settings store read for the connection settings and command password. The delete listener
     * replaces it, and the click listener writes the stored list through it.
     */
    PrefsHelper prefs;
    /**
     * Shared by ConnectTask, CommandSender, ResponseReceiver and onDetachedFromRecyclerView. It is
     * replaced whenever a send finds it missing or closed.
     */
    private Socket socket;
    /**
     * Default port, kept unless the constructor finds a stored one for the chosen method.
     */
    private int port = 8888;
    private String host = "192.168.4.1";
    /**
     * The list shown. Click listeners read it by position and the delete listener removes from it,
     * so its order must match the stored list.
     */
    List<DeviceItem> items;
    String method;
    /**
     * Holds the most recent send thread; each tap overwrites it.
     */
    Thread commandThread;
    /**
     * Shown by a tap and used as a busy flag. In this file it is dismissed only on send or read
     * failures, and hidden on detach.
     */
    LoadingDialog loadingDialog;


    /**
     * method must not be null, since isEmpty is called on it. "modem" reads ip_modem and
     * port_modem, and "wifi" reads ip and port. An empty method only shows a toast, and any other
     * value keeps the defaults.
     */
    public ApplianceControlAdapter(Context context, List<DeviceItem> items, String method) {
        this.context = context;
        this.items = items;

        loadingDialog = new LoadingDialog(context);
        // Not cancelable, so the back button can't close it; it stays until code hides or
        // dismisses it.
        loadingDialog.setCancelable(false);
        prefs = new PrefsHelper(context);


        this.method = method;
        if (method.isEmpty()) {
            Toast.makeText(context, R.string.Posting_method_not_yet_specified, Toast.LENGTH_LONG).show();
        } else {
            if (method.equals("modem")) {
                if (!prefs.getString("ip_modem", "").isEmpty()) {
                    host = prefs.getString("ip_modem", "");

                }
                if (!prefs.getString("port_modem", "").isEmpty()) {
                    // parseInt throws NumberFormatException on a non-numeric stored port, and
                    // nothing here catches it.
                    port = Integer.parseInt(prefs.getString("port_modem", ""));

                }

            } else {
                if (method.equals("wifi")) {
                    Log.e("sssssswifiip", prefs.getString("ip", ""));
                    Log.e("sssssswifiport", prefs.getString("port", ""));

                    // Unlike the modem branch, the host is taken even when the stored ip is empty.
                    host = prefs.getString("ip", "");
                    // As with the modem port, an empty "port" preference keeps the default and a
                    // non-numeric one makes parseInt throw out of the constructor.
                    if (!prefs.getString("port", "").isEmpty()) {
                        port = Integer.parseInt(prefs.getString("port", ""));
                    }

                }
            }
        }
        // The first connection is tried in the background for every method, including an empty
        // one, using whatever host and port were set above.
        Thread thread = new Thread(new ConnectTask());
        thread.start();
    }

    /**
     * Password placed in every command; a fixed default is used when none is stored.
     */
    final String getCommandPass() {
        String commandPass = prefs.getString("password", "1234");
        return commandPass;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(ApplianceControlCardHolder holder, int position) {

        holder.nameText.setText(items.get(position).getName());
        // The card background shows the state: one color when on, another when off.
        if (items.get(position).isOn()) {
            holder.itemView.setBackgroundColor(0xFF992233);
        } else {
            holder.itemView.setBackgroundColor(0xFF303030);
        }

        // Index 0 shows pic58, and 1 to 57 show the picture with the same number. Any other index
        // leaves the image as it was, which on a recycled holder is the previous card's picture.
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
        // setAlpha(int) takes 0 to 255, so cards that are on are fully opaque and cards that are
        // off are dimmed to 120.
        if (items.get(position).isOn()) {
            holder.backgroundImage.setAlpha(255);
        } else {
            holder.backgroundImage.setAlpha(120);
        }


        // New listeners are made on each bind with the current position. After a removal and
        // notifyDataSetChanged, they therefore pick up the shifted indexes.
        holder.itemView.setOnClickListener(new ApplianceClickListener(this, position));
        holder.menuIcon.setOnClickListener(new ApplianceMenuClickListener(this, position));


    }

    @Override
    public ApplianceControlCardHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // attachToRoot is false because the RecyclerView adds the view itself; parent only
        // supplies the layout params.
        View view = layoutInflater.inflate(R.layout.adapter_ac, parent, false);
        return new ApplianceControlCardHolder(view);

    }

    /**
     * Hides the loading dialog and closes the connection when the list leaves its RecyclerView.
     */
    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        Log.e("ssssssssssssss", "de ataached");
        if (loadingDialog.isShowing()) {
            loadingDialog.hide();
        }
        if (socket != null) {
            // isConnected stays true after close. For a socket that ResponseReceiver already
            // closed, shutdownInput throws and the catch only prints it.
            if (socket.isConnected()) {
                {

                    try {
                        socket.shutdownInput();
                        socket.shutdownOutput();
                        socket.close();
                        Log.e("ssssssssssssss", "closed");
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
            }

        }
    }

    /**
     * Opens the first connection. On failure the exception is only printed and socket keeps its
     * earlier value, null on first use, until a CommandSender opens one.
     */
    class ConnectTask implements Runnable {
        @Override
        public void run() {
            // Same lock as CommandSender.run, so the two never replace the socket at the same
            // time.
            synchronized (ApplianceControlAdapter.this) {


                try {


                    InetAddress serverAddress = InetAddress.getByName(host);
                    Log.e("sssssssip", host);
                    Log.e("sssssssport", "" + port);

                    // Blocks until connected or failed; a failure leaves socket as it was.
                    socket = new Socket(serverAddress, port);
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
     * Sends one command while holding the adapter lock, then hands the reply to a ResponseReceiver
     * thread.
     */
    class CommandSender implements Runnable {
        int position;

        String command;
        boolean isOn;

        public CommandSender(String command, int position) {
            this.command = command;
            this.position = position;
            Log.e("sssssscommand", command);

            // True when the command contains p anywhere; for the click listeners' commands, that
            // marks a switch-on request.
            isOn = command.contains("p");


        }

        @Override
        public void run() {
            synchronized (ApplianceControlAdapter.this) {
                try {

                    // ConnectTask holds the same lock, so a tap made while it runs waits for it.

                    // isConnected reports whether the socket was ever connected and stays true
                    // after close, so isClosed detects a socket closed by ResponseReceiver or on
                    // detach.
                    if (socket != null && socket.isConnected() && !socket.isClosed()) {

                        // Autoflush is on, so println sends the line right away. PrintWriter
                        // swallows write errors, so the catches below see only lookup, connect and
                        // stream-opening failures.
                        PrintWriter out = new PrintWriter(new BufferedWriter(
                                new OutputStreamWriter(socket.getOutputStream())),
                                true);
                        // println ends the command with the platform line separator after the
                        // trailing !.
                        out.println(command);

                        // The reply is read on its own thread without the lock. This run therefore
                        // returns, and another send can take the lock, while the reply is awaited.
                        Thread thread = new Thread(new ResponseReceiver(position, isOn));
                        thread.start();


                    } else {
                        // No open socket, as after a failed first connect: a new one is opened.
                        InetAddress serverAddress = InetAddress.getByName(host);
                        // The new socket replaces the field, so the ResponseReceiver started below
                        // and later sends use it.
                        socket = new Socket(serverAddress, port);
                        PrintWriter out = new PrintWriter(new BufferedWriter(
                                new OutputStreamWriter(socket.getOutputStream())),
                                true);
                        out.println(command);


                        Thread thread = new Thread(new ResponseReceiver(position, isOn));
                        thread.start();
                    }




                } catch (UnknownHostException e1) {
                    // Each failure is printed and the loading dialog is dismissed, so the next tap
                    // can try again.
                    e1.printStackTrace();
                    loadingDialog.dismiss();
                } catch (IOException e1) {
                    e1.printStackTrace();
                    loadingDialog.dismiss();
                } catch (Exception e1) {
                    e1.printStackTrace();
                    loadingDialog.dismiss();
                }


            }
        }
    }

    /**
     * Reads the one reply to a command, then restarts ApplianceControlActivity, finishes the
     * current activities and closes the socket.
     */
    class ResponseReceiver implements Runnable {
        Boolean isOn;
        int position;
        /**
         * Stays null when the stream ends before any byte arrives. On a caught failure it is set
         * to a text naming the exception.
         */
        String response;

        public ResponseReceiver(int position, boolean isOn) {
            this.position = position;
            this.isOn = isOn;
        }

        @Override
        public void run() {

            try {
                // Runs outside the adapter lock. A socket that was never connected is replaced,
                // but a closed one still reports connected and is kept, so getInputStream then
                // throws IOException.
                if (!socket.isConnected()) {
                    InetAddress serverAddress =
                            InetAddress.getByName(host);
                    socket = new Socket(serverAddress, port);
                }


                // A single read of at most 1024 bytes. A longer reply, or one split across
                // packets, yields only the first chunk.
                ByteArrayOutputStream byteArrayOutputStream =
                        new ByteArrayOutputStream(1024);
                byte[] buffer = new byte[1024];

                int bytesRead;
                InputStream inputStream = socket.getInputStream();

                // No read timeout is set here, so this blocks until the peer sends data or closes;
                // -1 means it closed first.
                bytesRead = inputStream.read(buffer);
                if (bytesRead!=-1){
                    byteArrayOutputStream.write(buffer, 0, bytesRead);
                    response = byteArrayOutputStream.toString("UTF-8");

                }

                Log.e("ssssssresponse", response + "");


                // Starts a fresh ApplianceControlActivity. context is later cast to
                // ApplianceControlActivity for finishAffinity, so the adapter must be built with
                // that activity. Otherwise a ClassCastException, which nothing here catches, ends
                // the thread.
                Intent intent = new Intent(context, ApplianceControlActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                if (context != null) {
                    context.startActivity(intent);
                }


                // Closing after the reply means the next CommandSender finds the socket closed and
                // opens a new one. finishAffinity then finishes this activity and those below it
                // in the task that share its affinity.
                if (socket.isConnected()) {
                    socket.shutdownOutput();
                    socket.shutdownInput();
                    socket.close();
                }


                ((ApplianceControlActivity) context).finishAffinity();


            } catch (UnknownHostException e) {
                // Failures are recorded in response; only the IOException path also dismisses the
                // loading dialog.
                e.printStackTrace();
                response = "UnknownHostException: " + e.toString();
            } catch (IOException e) {
                e.printStackTrace();
                response = "IOException: " + e.toString();
                loadingDialog.dismiss();
            } finally {
                // Runs on every path. Closing a socket that is already closed has no effect, so
                // this second close after the one above changes nothing.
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


}
