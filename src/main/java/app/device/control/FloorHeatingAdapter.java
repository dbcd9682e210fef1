/*
 * Shows floor-heating devices as cards and switches them by sending text commands over a TCP
 * socket to a host and port taken from stored preferences. The constructor picks the address and
 * starts ConnectTask in the background. A card tap builds a command in ToggleClickListener and
 * runs SendCommandTask, which writes it under the adapter's lock, opening a socket when none is
 * usable, then starts ReceiveResponseTask to read one reply. That task relaunches
 * FloorHeatingActivity and closes the socket, so the next send reconnects. The socket field is
 * shared by these threads and by onDetachedFromRecyclerView.
 */
package app.device.control;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.ramin.royal.Activity.FloorHeatingActivity;
import com.example.ramin.royal.R;
import com.example.ramin.royal.custom.PrefsHelper;

import app.dialog.LoadingDialog;
import app.model.DeviceItem;
import app.ui.holder.FloorHeatingCardHolder;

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

public class FloorHeatingAdapter extends RecyclerView.Adapter<FloorHeatingCardHolder> {
    /**
     * Shared connection. ConnectTask and SendCommandTask set it while holding the adapter lock,
     * but ReceiveResponseTask and onDetachedFromRecyclerView read and close it without the lock.
     * It stays null until a connect succeeds.
     */
    private Socket socket;
    /**
     * Default port, kept unless the constructor finds a non-empty stored port for the chosen
     * posting method.
     */
    private int port=8888;
    /**
     * Non-cancelable busy dialog. ToggleClickListener sends only while it is hidden, so taps made
     * while it shows are ignored.
     */
    LoadingDialog loadingDialog;
    /**
     * Default host, kept for modem when no ip_modem is stored and for an empty or unrecognised
     * posting method.
     */
    private String host = "192.168.4.1";
    /**
     * Rows to bind; the delete listener removes from this same list by index.
     */
    List<DeviceItem> devices;
    Context context;
    String postMethod;
    /**
     * Holds the last send thread started by ToggleClickListener; each tap overwrites it, and
     * nothing here joins it.
     */
    Thread sendThread;
    /**
     * Preference store for the address, password and floor_list; FloorHeatingDeleteConfirmListener
     * replaces it with a new helper.
     */
    PrefsHelper prefs;

    /**
     * Picks host and port from postMethod before starting the connect thread: modem reads ip_modem
     * and port_modem, wifi reads ip and port, and any other value keeps the defaults. For example,
     * with postMethod modem, an empty ip_modem and port_modem 9000, host stays the default and
     * port becomes 9000.
     */
    public FloorHeatingAdapter(Context context, List<DeviceItem> devices,String postMethod) {
        this.context = context;
        this.devices = devices;
        loadingDialog=new LoadingDialog(context);
        loadingDialog.setCancelable(false);
        prefs=new PrefsHelper(context);
        this.postMethod=postMethod;
        // An empty method only shows a toast; the connect thread below still starts, using the
        // default address.
        if(postMethod.isEmpty()){
            Toast.makeText(context,R.string.Posting_method_not_yet_specified,Toast.LENGTH_LONG).show();
        }else{
            if(postMethod.equals("modem")){
                if(!prefs.getString("ip_modem","").isEmpty()) {
                   this.host=prefs.getString("ip_modem","");
                }
                if(!prefs.getString("port_modem","").isEmpty()){
                    this.port=Integer.parseInt(prefs.getString("port_modem",""));
                }
            }else if(postMethod.equals("wifi")){
                // Unlike the modem branch, the wifi host is taken from ip even when that value is
                // empty, replacing the default.
                Log.e("sssssswifiip",prefs.getString("ip",""));
                Log.e("sssssswifiport",prefs.getString("port",""));
                // An empty stored port keeps the default. Integer.parseInt throws
                // NumberFormatException if it is not a number, and that exception leaves the
                // constructor.
                this.host=prefs.getString("ip","");
                if(!prefs.getString("port","").isEmpty()){
                    this.port=Integer.parseInt(prefs.getString("port",""));
                }
            }
        }
        // The adapter is usable before the connection exists. If a send takes the lock first, it
        // opens its own socket, and ConnectTask then replaces the field with a second connection.
        Thread thread=new Thread(new ConnectTask());
        thread.start();
    }


    /**
     * Password put into every command; it falls back to 1234 when none is stored.
     */
    final String getCommandPass() {
        return prefs.getString("password", "1234");

    }

    @Override
    public int getItemCount() {

        // Counts the live devices list, so a delete shows up after notifyDataSetChanged without
        // building a new adapter.
        return(devices.size());
    }

    @Override
    public void onBindViewHolder(final FloorHeatingCardHolder holder, final int position) {
        // Each call reads the row's item from devices by position for its name, on state and
        // picture.
        holder.nameText.setText(devices.get(position).getName());
        if(devices.get(position).isOn()){
            holder.cardView.setBackgroundColor(0xFF992233);
        }else{
            holder.cardView.setBackgroundColor(0xFF303030);
        }
        // picIndex 0 maps to pic58, and 1 through 57 map to the drawable with the same number, so
        // 7 gives pic7. Any other index matches no case, and the image view keeps the drawable it
        // already holds, which for a recycled holder is the one from an earlier row.
        switch (devices.get(position).getPicIndex()){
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
        // Off devices draw their image at 120 out of 255, so it looks faded, while on devices are
        // fully opaque.
        if(devices.get(position).isOn()){
            holder.backgroundImage.setAlpha(255);
        }else{
            holder.backgroundImage.setAlpha(120);
        }
        // Both listeners capture the position at bind time and see a new one only when the row is
        // bound again, as after notifyDataSetChanged.
        holder.cardView.setOnClickListener(new ToggleClickListener(this,position));
        holder.menuIcon.setOnClickListener(new PopupMenuClickListener(this,position));

    }
    @Override
    public FloorHeatingCardHolder onCreateViewHolder(ViewGroup parent, int i) {
        // attachToRoot is false because RecyclerView adds the row view itself; the parent is still
        // passed so the layout params resolve against it.
        View itemView = LayoutInflater.from(context).inflate(R.layout.adapter_ac, parent, false);
        return new FloorHeatingCardHolder(itemView);
    }
    /**
     * Opens the socket off the main thread, because Android throws NetworkOnMainThreadException
     * for network calls there. On failure it only logs, and socket stays as it was, possibly null,
     * until a send opens one.
     */
    class ConnectTask implements  Runnable{
        @Override
        public void run() {
            // Holding the adapter lock makes ConnectTask and SendCommandTask take turns on the
            // socket field.
            synchronized (FloorHeatingAdapter.this) {
                try {
                    InetAddress serverAddr = InetAddress.getByName(host);
                    Log.e("sssssssip",host);
                    Log.e("sssssssport",port+"");

                    // This Socket constructor connects before returning or throws, so the check
                    // below is true whenever it is reached.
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
    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        Log.e("ssssssssssssss","de ataached");
        // hide only makes the dialog invisible without dismissing it.
        if(loadingDialog.isShowing()){
            loadingDialog.hide();
        }
        // Runs on the calling thread without the adapter lock; input and output are shut down
        // before the close.
        if(socket!=null && socket.isConnected()) {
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
    /**
     * Reads one reply on its own thread after a send, then relaunches FloorHeatingActivity and
     * closes the socket.
     */
    class ReceiveResponseTask implements Runnable{
        /**
         * Decoded reply text, or an error description after a failure; it stays null when the
         * stream ends before any bytes arrive.
         */
        String response;
        int position;
        Boolean on;

        public ReceiveResponseTask(int position,boolean on) {
            this.position = position;
            this.on=on;

        }

        @Override
        public void run() {
            try {

                // Socket.isConnected stays true after close, so this reconnect happens only for a
                // socket that never connected.
                if (!socket.isConnected()) {
                    InetAddress serverAddr = InetAddress.getByName(host);
                    socket = new Socket(serverAddr, port);
                }
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(1024);
                byte[] buffer = new byte[1024];

                int bytesRead;
                InputStream inputStream = socket.getInputStream();

                /*
                 * notice:
                 * inputStream.read() will block if no data return
                 */
                bytesRead = inputStream.read(buffer);
                // A single read of up to 1024 bytes, so a reply split across packets or longer
                // than the buffer yields only its first part; -1 at end of stream leaves response
                // unset.
                if(bytesRead != -1){
                    byteArrayOutputStream.write(buffer, 0, bytesRead);
                    response = byteArrayOutputStream.toString("UTF-8");
                }


                    // Concatenating with an empty string logs the text null when nothing was read.
                    Log.e("ssssssresponse", response+"");
                    // Whatever the reply says, the activity is relaunched and finishAffinity then
                    // ends the current one. context must be a FloorHeatingActivity, or the cast
                    // throws ClassCastException, which the catches below do not handle.
                    Intent intent  = new Intent(context,FloorHeatingActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    if (context != null)
                        context.startActivity(intent);
                    // Shuts down both directions before closing, so the next SendCommandTask finds
                    // isClosed true and opens a fresh socket.
                    if(socket.isConnected()){
                        socket.shutdownOutput();
                        socket.shutdownInput();;
                        socket.close();
                    }
                    ((FloorHeatingActivity)context).finishAffinity();

            } catch (UnknownHostException e) {
                e.printStackTrace();
                response = "UnknownHostException: " + e.toString();
            } catch (IOException e) {
                e.printStackTrace();
                response = "IOException: " + e.toString();
                // Dismissing lets ToggleClickListener accept the next tap.
                loadingDialog.dismiss();
            }finally{
                // Closes the socket on every path, including after an error, so each reply ends
                // that connection; closing an already closed socket has no effect.
                if(socket != null){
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
     * Writes one command line to the controller on its own thread, under the same lock as
     * ConnectTask, and hands the reading to ReceiveResponseTask.
     */
    class SendCommandTask implements Runnable{
        String command;
        int position;
        boolean pulse;

        public SendCommandTask(String command, int position) {
            this.command = command;
            this.position = position;
            Log.e("sssssscommand",command);
            // True whenever p appears anywhere in the command, not only as the state letter; in
            // ToggleClickListener's format that letter is p for a device that was off.
            pulse=command.contains("p");

        }

        @Override
        public void run() {
            synchronized (FloorHeatingAdapter.this) {
                try {
                    // ConnectTask holds the same lock, so a tap made while it runs waits for it.
                    if (socket != null && socket.isConnected() && !socket.isClosed()) {
                        // println appends the line separator, and autoflush sends it at once. The
                        // writer is left open because closing it would close the socket the reply
                        // task reads.
                        PrintWriter out = new PrintWriter(new BufferedWriter(
                                new OutputStreamWriter(socket.getOutputStream())),
                                true);
                        out.println(command);
                        // The reader starts while this thread still holds the lock, but the reader
                        // does not take the lock itself.
                        Thread thread = new Thread(new ReceiveResponseTask(position, pulse));
                        thread.start();
                    } else {
                        // With no open socket (ConnectTask failed, or a reply task closed it),
                        // reconnects using the current host and port, then sends the command the
                        // same way as the branch above.
                        InetAddress serverAddr = InetAddress.getByName(host);

                        // Replaces the field, so the reply task started below reads from this new
                        // connection.
                        socket = new Socket(serverAddr, port);

                        PrintWriter out = new PrintWriter(new BufferedWriter(
                                new OutputStreamWriter(socket.getOutputStream())),
                                true);
                        out.println(command);
                        Thread thread = new Thread(new ReceiveResponseTask(position, pulse));
                        thread.start();
                    }

                } catch (UnknownHostException e1) {
                    e1.printStackTrace();
                    loadingDialog.dismiss();
                } catch (IOException e1) {
                    e1.printStackTrace();
                    loadingDialog.dismiss();
                }catch(Exception e){
                    e.printStackTrace();
                    loadingDialog.dismiss();
                }


            }
        }
    }

}
