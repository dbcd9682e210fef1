/*
 * Shows curtain devices as cards in a RecyclerView and sends on/off commands for them over one
 * shared TCP socket. The constructor picks host and port from stored preferences according to the
 * posting method, then opens the socket on a background thread with ConnectTask. A tap, handled in
 * CurtainToggleListener, starts SendCommandTask, which writes one line to the socket (reopening it
 * when needed) and then starts ReceiveResponseTask to read the reply, relaunch CurtainActivity and
 * close the socket. ConnectTask and SendCommandTask lock on the adapter, so their connects and
 * writes never overlap, while ReceiveResponseTask reads and replaces the socket field without that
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

import com.example.ramin.royal.Activity.CurtainActivity;
import com.example.ramin.royal.R;
import com.example.ramin.royal.custom.PrefsHelper;

import app.dialog.LoadingDialog;
import app.ui.holder.CurtainCardHolder;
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
 * Rows are addressed by index here and in the listeners, and that same index is used on the saved
 * curtain_list, so the in-memory items and the stored list must keep the same order.
 */
public class CurtainAdapter extends RecyclerView.Adapter<CurtainCardHolder> {

    /**
     * CurtainToggleListener reads address, channel and state from this list by the bound position,
     * and CurtainDeleteListener removes entries from it by index.
     */
    List<DeviceItem> items;
    Context context;
    /**
     * Shown by CurtainToggleListener when a command starts and used there as a busy flag. In this
     * class it is dismissed only when a send or read fails, since a successful reply restarts the
     * activity instead.
     */
    LoadingDialog loadingDialog;
    /**
     * Supplies the password, the connection settings and the saved curtain_list, and receives the
     * updated list.
     */
    PrefsHelper preferences;
    /**
     * Set by CurtainToggleListener to the thread of the most recent command.
     */
    Thread worker;
    /**
     * Expected to be "modem", "wifi" or empty; it decides which preference keys, if any, override
     * host and port.
     */
    String postingMethod;

    /**
     * Shared by all three tasks. It is closed after every reply, so each new command normally
     * reconnects inside SendCommandTask.
     */
    private Socket socket;
    /**
     * Kept unless the posting method supplies a stored host.
     */
    private String host = "192.168.4.1";
    /**
     * Kept unless a non-empty port is stored under the key for the posting method.
     */
    private int port = 8888;


    /**
     * postingMethod must be non-null, because isEmpty() is called on it directly. The connect is
     * started at the end of the constructor, so host and port must be settled before that line.
     */
    public CurtainAdapter(Context context, List<DeviceItem> items , String postingMethod) {
        this.context = context;
        this.items = items;
        loadingDialog = new LoadingDialog(context);
        // Not cancelable, so the back key cannot close the dialog while a command is pending.
        loadingDialog.setCancelable(false);
        preferences = new PrefsHelper(context);


        this.postingMethod = postingMethod;

        // An empty method only shows a warning: host and port keep their defaults and the connect
        // below still runs. Any method other than "modem" or "wifi" likewise keeps the defaults.
        if (postingMethod.isEmpty())
            Toast.makeText(context, R.string.Posting_method_not_yet_specified, Toast.LENGTH_LONG).show();
        else if(postingMethod.equals("modem")){
            // Each modem setting replaces its default only when it is stored non-empty. A
            // non-numeric port_modem throws NumberFormatException out of the constructor.
            if(!preferences.getString("ip_modem", "").isEmpty()){
                host = preferences.getString("ip_modem", "");
            }
            if (!preferences.getString("port_modem", "").isEmpty())
                port = Integer.parseInt(preferences.getString("port_modem", ""));

        }else if(postingMethod.equals("wifi")){
            Log.e("sssssswifiip",preferences.getString("ip", ""));
            Log.e("sssssswifiport",preferences.getString("port", ""));
            // Both "ip" and "port" are read here. An empty port keeps the default, and a
            // non-numeric one throws NumberFormatException out of the constructor.
            host = preferences.getString("ip", "");
            if (!preferences.getString("port", "").isEmpty())
                port = Integer.parseInt(preferences.getString("port", ""));
        }
        // The connect runs off the main thread because Android rejects network calls there with
        // NetworkOnMainThreadException.
        new Thread(new ConnectTask()).start();
    }

    /**
     * Falls back to "1234" when no "password" is stored.
     */
    final String getCommandPassword() {
        // The password becomes the second dot-separated field of every command, as in
        // Xy.<password>.007.05p!.
        return preferences.getString("password", "1234");
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(CurtainCardHolder holder, int position) {
        // Every view property is set again on each bind because holders are recycled; a value left
        // unset would show the previous item's state.
        holder.nameText.setText(items.get(position).getName());

        // The card gets one background colour for items that are on and another for items that are
        // off.
        if (items.get(position).isOn()) {
            holder.cardView.setBackgroundColor(0xFF992233);
        } else {
            holder.cardView.setBackgroundColor(0xFF303030);
        }

        // Picture index 0 shows pic58, every other index its own picture
        switch (items.get(position).getPicIndex()) {
            // An index outside 0 to 57 matches no case, so the image keeps whatever drawable the
            // recycled holder showed last.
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

        // An alpha of 255 is fully opaque. Off items use 120 of 255, a little under half, so their
        // picture looks dimmed.
        if (items.get(position).isOn()) {
            holder.backgroundImage.setAlpha(255);
        } else {
            holder.backgroundImage.setAlpha(120);
        }

        // Each listener keeps the position passed here and uses it on both items and the saved
        // list, so fresh listeners are attached on every bind.
        holder.cardView.setOnClickListener(new CurtainToggleListener(this, position));
        holder.menuIcon.setOnClickListener(new RowMenuButtonListener(this, position));


    }

    @Override
    public CurtainCardHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView adds the view itself. The parent is still
        // passed so the layout params from the XML apply.
        View itemView = LayoutInflater
                .from(context)
                .inflate(R.layout.adapter_ac, parent, false);

        return new CurtainCardHolder(itemView);
    }


    // Opens the socket to the configured device
    class ConnectTask implements Runnable {
        @Override
        public void run() {
            // Failures here are only printed and leave socket null. The first SendCommandTask then
            // opens its own connection.
            synchronized (CurtainAdapter.this) {
                try {
                    InetAddress serverAddr = InetAddress.getByName(host);
                    Log.e("sssssssip", host);
                    Log.e("sssssssport", port + "");

                    // This constructor blocks until the connection is made or throws, so
                    // isConnected() is true whenever this line returns.
                    socket = new Socket(serverAddr, port);
                    if(socket.isConnected())
                        Log.e("response", "socket connected");
                } catch (UnknownHostException e1) {
                    e1.printStackTrace();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }



    /**
     * Sends one command as a single text line under the adapter lock, then hands the position to a
     * reply reader. Both arguments come from CurtainToggleListener.
     */
    class SendCommandTask implements Runnable {
        String command;
        int position;
        boolean expectReply = false;

        public SendCommandTask(String command, int position) {
            this.command = command;
            this.position = position;
            Log.e("sssssscommand", command);
            // True for any command that contains the letter p. Commands built by the toggle
            // listener end in "p!" only when switching a device on, for example
            // Xy.<pass>.007.05p!.
            expectReply = command.contains("p");
        }

        @Override
        public void run() {
            synchronized (CurtainAdapter.this) {

                try {
                    // ConnectTask holds the same lock, so a tap made while it runs waits for it.
                    if (socket != null && socket.isConnected() && !socket.isClosed()){
                        // Autoflush is on, so println pushes the line and the platform line
                        // separator out at once, and no explicit flush is needed.
                        PrintWriter out = new PrintWriter(new BufferedWriter(
                                new OutputStreamWriter(socket.getOutputStream())),
                                true);
                        out.println(command);
                        // The reader runs on its own thread outside the lock, so the lock is
                        // released as soon as the write returns.
                        new Thread(new ReceiveResponseTask (position, expectReply)).start();
                    }
                    else {
                        // No open socket, as after a failed connect: a new one is opened.
                        InetAddress serverAddr = InetAddress.getByName(host);
                        // isConnected() stays true after close(), so it is the isClosed() check
                        // above that sends a socket closed by the previous reply to this branch.
                        socket = new Socket(serverAddr, port);
                        PrintWriter out = new PrintWriter(new BufferedWriter(
                                new OutputStreamWriter(socket.getOutputStream())),
                                true);

                        out.println(command);

                        new Thread(new ReceiveResponseTask(position, expectReply)).start();

                    }
                } catch (UnknownHostException e1) {
                    e1.printStackTrace();
                    // Each failure path dismisses the dialog so that the next tap can send again,
                    // since CurtainToggleListener ignores taps while the dialog shows.
                    loadingDialog.dismiss();
                } catch (IOException e1) {
                    e1.printStackTrace();
                    loadingDialog.dismiss();
                }catch (Exception e){
                    e.printStackTrace();
                    loadingDialog.dismiss();
                }


            }
        }
    }

    // Reads one reply, restarts CurtainActivity and closes the socket
    class ReceiveResponseTask implements Runnable {
        int position;
        /**
         * Holds the reply text, or the text of the exception when reading fails. It is only
         * logged.
         */
        String response;
        Boolean keepOpen;

        public ReceiveResponseTask(int position, boolean keepOpen) {
            this.position = position;
            this.keepOpen = keepOpen;
        }


        @Override
        public void run() {
            try {
                // This reconnects only when the socket reports that it never connected. A socket
                // coming from SendCommandTask is connected, so the read normally uses the socket
                // that was just written.
                if(!socket.isConnected()){
                    InetAddress serverAddr = InetAddress.getByName(host);
                    socket = new Socket(serverAddr, port);
                }
                ByteArrayOutputStream byteArrayOutputStream =
                        new ByteArrayOutputStream(1024);
                byte[] buffer = new byte[1024];
                int bytesRead;
                InputStream inputStream = socket.getInputStream();
                // The loop breaks after the first read, so the reply is the bytes from one read()
                // call, at most 1024, decoded as UTF-8. read() blocks until data arrives; if the
                // peer closes first it returns -1 and response stays null.
                while ((bytesRead = inputStream.read(buffer)) != -1) {

                    byteArrayOutputStream.write(buffer, 0, bytesRead);
                    response = byteArrayOutputStream.toString("UTF-8");
                    break;
                }

                Log.e("ssssssresponse", "" + response);

                // This starts a new CurtainActivity from the worker thread. The cast further down
                // also needs context to be a CurtainActivity, otherwise it throws
                // ClassCastException, which is not caught here.
                Intent intent = new Intent(context, CurtainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                if (context != null)
                    context.startActivity(intent);

                 // Output and input are shut down before close(). The finally block closes the
                 // socket again, which has no effect on a socket that is already closed. After
                 // this, finishAffinity ends the current CurtainActivity together with the
                 // activities below it in the task.
                 if(socket.isConnected()) {

                     socket.shutdownOutput();
                     socket.shutdownInput();
                     socket.close();
                 }
                ((CurtainActivity)context).finishAffinity();


            } catch (UnknownHostException e1) {
                // UnknownHostException is a subclass of IOException, so it must be caught first to
                // be handled separately.
                e1.printStackTrace();
                String errMsg = e1.toString();
                response = "UnknownHostException: " + errMsg;
            } catch (IOException e1) {
                e1.printStackTrace();
                String errMsg = e1.toString();
                response = "IOException: " + errMsg;
                // Dismissing the dialog lets the next tap through CurtainToggleListener's
                // isShowing() guard.
                loadingDialog.dismiss();
            } finally {
                // This runs on success as well, so the socket is closed after every reply and the
                // next command reconnects.
                if (socket != null) {
                    try {
                        socket.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
            }

        }
    }

    /**
     * Runs when the RecyclerView drops this adapter. It hides any pending dialog and shuts the
     * socket so that the connection does not outlive the list.
     */
    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        Log.e("ssssssssssssss", "de ataached");
        if(loadingDialog.isShowing())
            loadingDialog.hide();
        if(socket != null){
            // isConnected() stays true after close(), so a socket already closed by a reply also
            // gets here. shutdownInput then throws, and the exception is caught and printed.
            if(socket.isConnected()) {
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
