/*
 * Shows device items as cards in a RecyclerView and sends their commands to a gateway over one
 * shared TCP socket. The constructor takes the host and port from stored preferences, chosen by
 * the method string, then starts ConnectTask on a background thread to open the socket.
 * SendCommandTask writes one command line, opening a new socket if the shared one is missing or
 * closed, and starts ReceiveResponseTask on another thread to read the reply. ReceiveResponseTask
 * relaunches MonitorActivity and closes the socket, so later sends reconnect. ConnectTask and
 * SendCommandTask lock on the adapter, while ReceiveResponseTask takes no lock. Detaching from the
 * RecyclerView hides the loading dialog and closes the socket.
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
import app.ui.holder.MediaCardHolder;

import com.example.ramin.royal.Activity.MonitorActivity;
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

public class MonitorAdapter extends RecyclerView.Adapter<MediaCardHolder> {
    /**
     * Shared by every task and read from several threads. It is null until a connect succeeds,
     * replaced by ConnectTask and by the reconnect paths, and closed after each reply and on
     * detach.
     */
    private Socket socket;
    /**
     * Default port, kept when the chosen method stores no port or when method is empty.
     */
    private int port = 8888;
    /**
     * Default host, kept for an empty method or an empty "ip_modem" value; for "wifi" it is always
     * overwritten.
     */
    private String host = "192.168.4.1";
    Thread thread;
    Context context;
    List<DeviceItem> items;
    /**
     * Selects which preference keys supply host and port: "modem" reads ip_modem/port_modem,
     * "wifi" reads ip/port, and any other non-empty value keeps both defaults.
     */
    String method;
    // Reads the device's reply, then restarts into the monitor screen
    class ReceiveResponseTask implements Runnable {
        int position;
        Boolean flag;
        /**
         * Holds the decoded reply, or one of the error texts set in the catch blocks; it is only
         * logged.
         */
        String response;
        public ReceiveResponseTask(int position, boolean flag) {
            this.position = position;
            this.flag = flag;
        }

        public void run() {
            try {
                // Opens a fresh connection to the current host and port when the shared socket
                // reports it is not connected.
                if (!socket.isConnected()){
                    InetAddress serverAddress = InetAddress.getByName(host);
                    socket = new Socket(serverAddress, port);

                }
                    // A single read of at most 1024 bytes, so a longer reply, or one that arrives
                    // in pieces, yields only its first chunk. For example, the command "p1"
                    // against the gateway server gives the reply "ok p1" plus a newline, so len is
                    // 6.
                    ByteArrayOutputStream bo = new ByteArrayOutputStream(1024);
                    byte[] temp = new byte[1024];
                    int len = socket.getInputStream().read(temp);
                    // A len of -1 means the peer closed the stream. In that case response stays
                    // null, and the log below prints "null" through the + "" concatenation.
                    if (len != -1) {
                        bo.write(temp, 0, len);
                        response = bo.toString("UTF-8");
                    }
                Log.e("ssssssresponse",response+"");
                // The monitor screen is started from this background thread through the adapter's
                // context, after the reply has been read.
                Intent intent = new Intent(context, MonitorActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                if (context != null)
                    context.startActivity(intent);

                // Shuts down both directions and closes the socket after each reply, so each
                // connection carries one command. The next SendCommandTask sees isClosed() and
                // takes its reconnect branch.
                if(socket.isConnected()){
                    socket.shutdownOutput();
                    socket.shutdownInput();
                    socket.close();
                }
                ((MonitorActivity)context).finishAffinity();
            } catch (UnknownHostException e) {
                // These error texts are stored only in this task object.
                response = "UnknownHostException: " + e.toString();
                e.printStackTrace();
            } catch (IOException e) {
                // Besides storing the text, an I/O failure dismisses the loading dialog, which was
                // made non-cancelable in the constructor.
                response = "IOException: " + e.toString();
                e.printStackTrace();
                progressDialog.dismiss();
            } finally {
                // Closes the socket on every path, whether the read succeeded or failed, so the
                // shared socket is never reused after a reply task has run.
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
     * Opens the shared socket on a background thread, since Android rejects network calls on the
     * main thread. On failure the stack trace is only printed and socket stays null, so the next
     * send opens its own.
     */
    class ConnectTask implements Runnable {
        public void run() {
            synchronized (MonitorAdapter.this) {
                try {
                    InetAddress serverAddress = InetAddress.getByName(host);
                    // Logs the host and port actually in use, which the constructor may have
                    // replaced with stored values.
                    Log.e("sssssssip", host);
                    Log.e("sssssssport", port + "");
                    // On success this replaces the shared socket. On failure the assignment is
                    // skipped and the previous value stays.
                    socket = new Socket(serverAddress, port);
                    if (socket.isConnected()){
                        Log.e("response", "socket connected");

                    }

                } catch (UnknownHostException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * Sends one command line to the gateway and hands the reply to a ReceiveResponseTask, under
     * the adapter lock.
     */
    class SendCommandTask implements Runnable {
        String command;
        int position;
        boolean flag;
        public SendCommandTask(String command, int position) {
            this.command = command;
            this.position = position;
            Log.e("sssssscommand",command);
            // The flag is true when the letter "p" appears anywhere in the command. For example,
            // "p1" gives true and "12" gives false. It is only passed on to ReceiveResponseTask.
            if (command.contains("p")){
                flag = true;
            }else {
                flag = false;
            }
        }

        public void run() {
            synchronized (MonitorAdapter.this) {
                try {
                    // ConnectTask holds the same lock, so a tap made while it runs waits for it.
                    if (socket != null && socket.isConnected() && !socket.isClosed()){
                        // Auto-flush is on, so println sends the line and its separator at once.
                        // The writer is left open, because closing it would also close the
                        // socket's stream.
                        PrintWriter out = new PrintWriter(new BufferedWriter(
                                new OutputStreamWriter(socket.getOutputStream())),
                                true);
                        out.println(command);
                        // The reply is read on its own thread, so run returns and releases the
                        // adapter lock right after writing.
                        Thread t = new Thread(new ReceiveResponseTask(position,flag));
                        t.start();
                    }else {
                        // With no open socket (ConnectTask failed, or a reply task closed it),
                        // reconnects with the current host and port, then sends the command the
                        // same way as the branch above.
                        InetAddress serverAddress = InetAddress.getByName(host);
                        socket = new Socket(serverAddress, port);
                        PrintWriter out = new PrintWriter(new BufferedWriter(
                                new OutputStreamWriter(socket.getOutputStream())),
                                true);
                        out.println(command);
                        Thread t = new Thread(new ReceiveResponseTask(position,flag));
                        t.start();
                    }


                } catch (UnknownHostException e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                } catch (IOException e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                }catch (Exception e){
                    e.printStackTrace();
                    progressDialog.dismiss();
                }
            }
        }
    }
    /**
     * Created non-cancelable in the constructor. It is dismissed on send or read failures and
     * hidden on detach.
     */
    LoadingDialog progressDialog;
    /**
     * Preferences that supply the host, port and command password.
     */
    PrefsHelper settings;
    public MonitorAdapter(Context context, List<DeviceItem> items,String method) {
        this.context = context;
        this.items = items;
        progressDialog = new LoadingDialog(context);
        progressDialog.setCancelable(false);
        settings = new PrefsHelper(context);
        this.method = method;
        // With an empty method, only a toast is shown. The connect thread below still starts,
        // using the default host and port.
        if (method.isEmpty()){
            Toast.makeText(context, R.string.Posting_method_not_yet_specified, Toast.LENGTH_LONG).show();
        }else if (method.equals("modem")){
            // Each stored value replaces the default only when it is non-empty. The port goes
            // through parseInt, so a non-numeric value throws NumberFormatException out of the
            // constructor. For example, "9000" gives port 9000, and "" keeps 8888.
            if (!settings.getString("ip_modem", "").isEmpty()) {
                host = settings.getString("ip_modem", "");
            }
            if (!settings.getString("port_modem", "").isEmpty()) {
                port = Integer.parseInt(settings.getString("port_modem", ""));
            }
        }else if (method.equals("wifi")) {
            Log.e("sssssswifiip", settings.getString("ip", ""));
            Log.e("sssssswifiport", settings.getString("port", ""));
            // For "wifi", the ip is taken without a check, and a stored port replaces the default
            // only when it is non-empty.
            host = settings.getString("ip", "");
            // The same parse rule as the modem port applies here.
            if (!settings.getString("port", "").isEmpty()) {
                port = Integer.parseInt(settings.getString("port", ""));
            }
        }
        // The connection attempt starts once host and port are set.
        Thread connectThread = new Thread(new ConnectTask());
        connectThread.start();
    }
    /**
     * Returns the stored "password" value, or "1234" when none is stored.
     */
    final String getCommandPass(){
        return settings.getString("password", "1234");
    }
    @Override
    public int getItemCount() {
        return items.size();
    }
    @Override
    public void onBindViewHolder(final MediaCardHolder holder, final int position) {
        // Called each time a recycled holder is reused, so every visual property below is set
        // again for the item at this position.
        holder.nameText.setText(items.get(position).getName());
        // isOn returns a Boolean, which is unboxed here, so a null value would throw. The card
        // background color differs between on and off.
        if (items.get(position).isOn()){
            holder.itemView.setBackgroundColor(0xFF992233);
        }else {
            holder.itemView.setBackgroundColor(0xFF303030);
        }

        // Index 0 shows pic58 and indexes 1 to 57 show the picture with the same number. Any other
        // index matches no case, so a recycled holder keeps the previous card's picture.
        switch (items.get(position).getPicIndex()){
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


        // Alpha 255 draws the picture fully opaque for an item that is on, and 120 dims it for one
        // that is off.
        if (items.get(position).isOn())
            holder.backgroundImage.setAlpha(255);
        else
            holder.backgroundImage.setAlpha(120);





        // Fresh listeners are made at each bind and carry this adapter and the position fixed at
        // bind time.
        holder.itemView.setOnClickListener(new MonitorClickListener(this,position));
        holder.menuIcon.setOnClickListener(new MonitorMenuClickListener(this,position));

    }
    @Override
    public MediaCardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // attachToRoot is false because the RecyclerView attaches the view itself.
        View view = layoutInflater.inflate(R.layout.adapter_ac, parent, false);
        MediaCardHolder menuCard = new MediaCardHolder(view);
        return menuCard;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        Log.e("ssssssssssssss","de ataached");

        // hide() only takes the dialog off the screen, leaving the dialog object in place.
        if (progressDialog.isShowing()){
            progressDialog.hide();
        }
        // Closes the shared socket when the adapter leaves its RecyclerView. An IOException here
        // is only printed, and the socket field is not cleared.
        if (socket != null && socket.isConnected()) {
            try {
                socket.shutdownInput();
                socket.shutdownOutput();
                socket.close();
                Log.e("ssssssssssssss","closed");
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }
}
