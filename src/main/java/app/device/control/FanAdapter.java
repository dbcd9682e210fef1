/*
 * Shows fan devices as cards and sends their commands over one TCP socket that the adapter shares
 * among its helper tasks. The constructor picks the host and port from prefs according to the
 * posting method, then starts ConnectTask, which opens the socket. A CommandSender writes one
 * command line on that socket, reconnecting if the socket is missing or closed, and starts a
 * ResponseReader. The reader waits for one reply, relaunches FanActivity and closes the socket, so
 * the next command reconnects. ConnectTask and CommandSender lock on the adapter instance while
 * they use the socket, and detaching from the RecyclerView closes it.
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

import app.dialog.LoadingDialog;
import app.model.DeviceItem;
import app.ui.holder.FanCardHolder;
import com.example.ramin.royal.Activity.FanActivity;
import com.example.ramin.royal.R;
import com.example.ramin.royal.custom.PrefsHelper;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.List;

public class FanAdapter extends RecyclerView.Adapter<FanCardHolder> {
    /**
     * Defaults that the constructor replaces before ConnectTask starts. CommandSender and
     * ResponseReader read these fields again whenever they reconnect.
     */
    private int port = 8888;
    private String host = "192.168.4.1";
    /**
     * Shared connection, replaced by ConnectTask, CommandSender and ResponseReader, and closed by
     * ResponseReader and onDetachedFromRecyclerView. It is null until the first connect succeeds.
     */
    private Socket socket;
    /**
     * Expected to be "modem", "wifi" or empty. Any other value keeps the default host and port,
     * and null makes the constructor throw on isEmpty.
     */
    String postingMethod;
    List<DeviceItem> items;
    Context context;
    /**
     * Made non-cancelable so Back cannot dismiss it. CommandSender dismisses it when a send fails,
     * and ResponseReader when a read hits an IOException.
     */
    LoadingDialog loadingDialog;
    PrefsHelper prefs;
    Thread worker;

    @Override
    public int getItemCount() {
        return items.size();
    }

    public FanAdapter(Context context, List<DeviceItem> items
            , String postingMethod) {
        this.context = context;
        this.items = items;
        loadingDialog = new LoadingDialog(context);
        loadingDialog.setCancelable(false);
        prefs = new PrefsHelper(context);


        this.postingMethod = postingMethod;
        // An empty method only shows a toast. The default host and port stay, and ConnectTask
        // still runs.
        if (postingMethod.isEmpty())
            Toast.makeText(context, R.string.Posting_method_not_yet_specified, Toast.LENGTH_LONG).show();
        else if (postingMethod.equals("modem")) {
            // Modem mode replaces each default only when its stored value is non-empty. A
            // non-numeric stored port makes parseInt throw here, just as in wifi mode.
            if (!prefs.getString("ip_modem", "").isEmpty())
                host = prefs.getString("ip_modem", "");
            if (!prefs.getString("port_modem", "").isEmpty())
                port = Integer.parseInt(prefs.getString("port_modem", ""));
        } else if (postingMethod.equals("wifi")) {
            // In wifi mode both values come from prefs; an empty stored port keeps the default. A
            // non-numeric stored port makes parseInt throw, so the adapter is not constructed.
            Log.e("sssssswifiip", prefs.getString("ip", ""));
            Log.e("sssssswifiport", prefs.getString("port", ""));
            host = prefs.getString("ip", "");
            if (!prefs.getString("port", "").isEmpty())
                port = Integer.parseInt(prefs.getString("port", ""));
        }
        // Started last, so the task sees the host and port chosen above.
        Thread thread = new Thread(new ConnectTask());
        thread.start();
    }

    /**
     * Falls back to "1234" when no password is stored.
     */
    final String getCommandPass() {
        return prefs.getString("password", "1234");
    }

    @Override
    public void onBindViewHolder(final FanCardHolder holder, final int position) {
        holder.nameText.setText(items.get(position).getName());

        // On cards get a highlight background and a fully opaque image. Off cards get a dark
        // background and the image at alpha 120 of 255, roughly half visible.
        if (items.get(position).isOn()) {
            holder.itemView.setBackgroundColor(0xFF992233);
        } else
            holder.itemView.setBackgroundColor(0xFF303030);

        // Index 0 shows pic58, and indexes 1 to 57 show the drawable with the same number. Any
        // other index sets nothing, so a recycled holder keeps the image of the row it showed
        // before.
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

        if (items.get(position).isOn()) {
            holder.backgroundImage.setAlpha(255);
        } else {
            holder.backgroundImage.setAlpha(120);
        }

        // Both listeners are replaced on every bind, so they carry the current position.
        holder.itemView.setOnClickListener(new FanClickListener(this, position)
        );

        holder.menuIcon.setOnClickListener(new ItemMenuOpenListener(this, position));
    }

    @Override
    public FanCardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false: the parent only supplies layout params, and
        // RecyclerView attaches the view itself.
        View view = LayoutInflater.from(context)
                .inflate(R.layout.adapter_ac, parent, false);
        return new FanCardHolder(view);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        Log.e("ssssssssssssss", "de ataached");
        if (loadingDialog.isShowing()) loadingDialog.hide();
        // isConnected stays true after close, so a socket that ResponseReader already closed also
        // enters this branch. shutdownInput then throws, and the catch only logs it.
        if (socket != null && socket.isConnected()) {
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

    class CommandSender implements Runnable {

        String command;
        int position;
        /**
         * True when the letter p appears anywhere in the command text. The value is handed on to
         * the ResponseReader.
         */
        boolean pulse;

        public CommandSender(String command, int position) {
            this.command = command;
            this.position = position;
            Log.e("sssssscommand", command);
            pulse = command.contains("p");
        }

        @Override
        public void run() {
            synchronized (FanAdapter.this) {
                try {
                    // ConnectTask holds the same lock, so a tap made while it runs waits for it.
                    if (socket != null && socket.isConnected() && !socket.isClosed()) {
                        // Autoflush is on, so println sends the line and its separator at once.
                        // The writer is not closed, because closing it would close the socket's
                        // stream and with it the socket.
                        PrintWriter out = new PrintWriter(new BufferedWriter(
                                new OutputStreamWriter(socket.getOutputStream())), true);
                        out.println(command);
                        // The reply is read on its own thread, so the adapter lock is released as
                        // soon as the line is written.
                        new Thread(new ResponseReader(position, pulse)).start();
                    } else {
                        // With no open socket (ConnectTask failed, or a ResponseReader closed it),
                        // reconnects with the current host and port and replaces the shared socket
                        // field.
                        InetAddress serverAddress = InetAddress.getByName(host);
                        // Opening the socket blocks this thread, and any other task waiting on the
                        // adapter lock, until the connect succeeds or fails.
                        socket = new Socket(serverAddress, port);
                        PrintWriter out = new PrintWriter(new BufferedWriter(
                                new OutputStreamWriter(socket.getOutputStream())), true);
                        out.println(command);
                        new Thread(new ResponseReader(position, pulse)).start();
                    }
                } catch (UnknownHostException e1) {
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


    class ResponseReader implements Runnable {

        /**
         * Stays null when the stream ends before any byte arrives, and is set to an error text on
         * an exception.
         */
        String response;
        int position;
        Boolean pulse;

        public ResponseReader(int position, boolean pulse) {
            this.position = position;
            this.pulse = pulse;
        }

        @Override
        public void run() {
            try {
                // CommandSender starts this reader only after writing on the socket, so the field
                // is set. This branch reconnects only when that socket never connected, and the
                // reader runs without the adapter lock.
                if (!socket.isConnected()) {
                    InetAddress serverAddress = InetAddress.getByName(host);
                    socket = new Socket(serverAddress, port);
                }
                ByteArrayOutputStream baos = new ByteArrayOutputStream(1024);
                byte[] buffer = new byte[1024];

                /*
                 * notice: read() will block if no data return
                 */
                int bytesRead = socket.getInputStream().read(buffer);
                // One read takes at most 1024 bytes, so a longer reply keeps only its first chunk.
                // A return of -1 means the peer closed the stream, and response stays null.
                if (bytesRead != -1) {
                    baos.write(buffer, 0, bytesRead);
                    response = baos.toString("UTF-8");
                }
                Log.e("ssssssresponse", response + "");

                // After any reply, or after end of stream, FanActivity is started again and the
                // current one is finished, which reloads the fan screen.
                Intent intent = new Intent(context, FanActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                if (context != null)
                    context.startActivity(intent);
                // The socket is closed before finishAffinity runs. The cast below requires context
                // to be a FanActivity, and a ClassCastException would not be caught by the
                // handlers here.
                if (socket.isConnected()) {
                    socket.shutdownOutput();
                    socket.shutdownInput();
                    socket.close();
                }
                ((FanActivity) context).finishAffinity();


            } catch (UnknownHostException e) {
                e.printStackTrace();
                response = "UnknownHostException: " + e.toString();
            } catch (IOException e) {
                // Unlike the UnknownHostException branch, an I/O failure also dismisses the
                // loading dialog.
                e.printStackTrace();
                response = "IOException: " + e.toString();
                loadingDialog.dismiss();
            } finally {
                // Runs after every read attempt, so the socket ends closed whether the reply
                // arrived or failed. The next CommandSender then sees isClosed and reconnects.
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


    /**
     * Opens the first connection when the adapter is created. On failure it only logs, and socket
     * stays null until a CommandSender opens one.
     */
    class ConnectTask implements Runnable {

        @Override
        public void run() {
            // Holds the adapter lock for the whole connect, so a CommandSender started meanwhile
            // waits and then reuses this socket if it opened.
            synchronized (FanAdapter.this) {
                try {
                    InetAddress serverAddress = InetAddress.getByName(host);
                    Log.e("sssssssip", host);
                    Log.e("sssssssport", port + "");
                    // The Socket constructor returns only once connected, so the log below runs
                    // only on success. On failure, socket keeps its previous value.
                    socket = new Socket(serverAddress, port);
                    if (socket.isConnected()) Log.e("response", "socket connected");

                } catch (UnknownHostException e1) {
                    e1.printStackTrace();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }
}
