/*
 * Shows the given DeviceItem list as cards and sends commands to the device over TCP. The
 * constructor picks host and port from postMethod and saved prefs, then starts ConnectTask on a
 * background thread to open the shared socket. Each card's click listeners receive this adapter
 * and the bound position. SendCommandTask writes one line under the adapter's lock, opening a new
 * socket when none is open, then starts ReceiveResponseTask. That task reads one reply, reloads
 * CustomCodeActivity and closes the socket, so the socket field is touched by several threads and
 * by onDetachedFromRecyclerView.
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
import app.ui.holder.CustomCodeCardHolder;

import com.example.ramin.royal.Activity.CustomCodeActivity;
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

/**
 * Lists stored custom codes and sends commands to the device over one shared TCP socket. The
 * socket is opened when the adapter is constructed and closed in onDetachedFromRecyclerView.
 */
public class CustomCodeAdapter extends RecyclerView.Adapter<CustomCodeCardHolder> {
    /**
     * Used for inflating cards, reading prefs, building dialogs and toasts, and starting the
     * activity.
     */
    Context context;
    /**
     * Stored by reference, not copied; DeleteClickListener removes entries from this same list.
     */
    List<DeviceItem> items;
    PrefsHelper prefs;
    Thread thread;
    /**
     * Not cancellable, so only code closes it: it is dismissed on send failures and hidden on
     * detach.
     */
    LoadingDialog loadingDialog;


    /**
     * Shared by ConnectTask, SendCommandTask, ReceiveResponseTask and onDetachedFromRecyclerView;
     * only the first two take the adapter's lock.
     */
    private Socket socket;
    /**
     * Defaults stay in place for an empty or unknown postMethod and for blank modem settings.
     */
    private String host="192.168.4.1";
    private int port = 8888;
    String postMethod;

    /**
     * postMethod must not be null, since isEmpty is called on it; "modem" and "wifi" read stored
     * settings, and any other value keeps the default host and port.
     */
    public CustomCodeAdapter(Context context, List<DeviceItem> items, String postMethod) {
        this.context = context;
        this.items = items;
        this.loadingDialog = new LoadingDialog(this.context);
        this.loadingDialog.setCancelable(false);
        this.prefs = new PrefsHelper(context);
        this.postMethod=postMethod;

        // An empty postMethod only warns with a toast; ConnectTask is still started below with the
        // default host and port.
        if(this.postMethod.isEmpty())
            Toast.makeText(context, R.string.Posting_method_not_yet_specified, Toast.LENGTH_LONG).show();
        else {
            if (postMethod.equals("modem")) {

                // Each modem setting replaces its default only when non-blank, e.g. a stored
                // port_modem of "9000" sets port to 9000; a non-numeric one throws
                // NumberFormatException out of the constructor.
                if (!this.prefs.getString("ip_modem", "").isEmpty())
                    host = this.prefs.getString("ip_modem", "");

                if (!this.prefs.getString("port_modem", "").isEmpty())
                    port = Integer.parseInt(this.prefs.getString("port_modem", ""));
            }
            else if(postMethod.equals("wifi"))
            {
                Log.e("sssssswifiip",this.prefs.getString("ip", ""));
                Log.e("sssssswifiport",this.prefs.getString("port", ""));
                // The wifi ip is used as stored. The port replaces the default only when stored,
                // and a non-numeric one throws NumberFormatException from the constructor.
                this.host=this.prefs.getString("ip", "");
                if (!this.prefs.getString("port", "").isEmpty())
                    this.port=Integer.parseInt(this.prefs.getString("port", ""));
            }
        }
        // The constructor returns before the connection is made, so socket may still be null when
        // the first card is tapped.
        new Thread(new ConnectTask()).start();
    }

    class ConnectTask implements Runnable {
        ConnectTask() {
        }

        /**
         * Runs on its own thread because Android does not allow network calls on the main thread.
         * Failures are only printed, and socket then stays null until a send opens one.
         */
        public void run() {
            // Holding the adapter's monitor makes this connect and SendCommandTask.run exclusive
            // of each other.
            synchronized (CustomCodeAdapter.this) {
                try {
                    InetAddress serverAddr = InetAddress.getByName(host);
                    Log.e("sssssssip",host);
                    Log.e("sssssssport",""+port);

                    // On failure socket keeps its previous value, which is null right after
                    // construction.
                    socket = new Socket(serverAddr, port);

                    if(socket.isConnected())
                        Log.e("response","socket connected");

                }
                catch (UnknownHostException e1) {
                    e1.printStackTrace();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }

    }


    /**
     * Returns the saved password, or the built-in default passed to getString when none is stored.
     */
    final String getCommandPass() {
        return this.prefs.getString("password", "1234");
    }

    @Override
    public void onBindViewHolder(CustomCodeCardHolder holder, int position) {
        // position indexes items directly, so items must not change size without a notify call.
        holder.nameText.setText(this.items.get(position).getName());
        // Active items get a different background than inactive ones
        if (this.items.get(position).isOn())
            holder.itemView.setBackgroundColor(0xFF992233);
        else
            holder.itemView.setBackgroundColor(0xFF303030);

        // Both listeners capture the bind-time position; after items change, the cards must be
        // rebound, as notifyDataSetChanged does, or taps act on the wrong entry.
        holder.itemView.setOnClickListener(new CommandClickListener(this, position));
        holder.menuIcon.setOnClickListener(new CustomCodeMenuClickListener(this, position));
    }

    @Override
    public CustomCodeCardHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the returned view itself.
        View view = LayoutInflater.from(this.context).inflate(R.layout.adapter_custom_code, viewGroup, false);
        return new CustomCodeCardHolder(view);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }





    /**
     * Writes one command line to the device and starts a reply reader; it must run off the main
     * thread, since it may open a socket.
     */
    class SendCommandTask implements Runnable {
        String command;
        int position;
        boolean powerOn;

        public SendCommandTask(String command,int position)
        {
            this.command=command;
            this.position=position;

            // Any 'p' in the command sets powerOn, e.g. Xy.1234.007.05p! gives true; a 'p'
            // anywhere else in the text counts as well.
            powerOn=command.contains("p");
        }

        @Override
        public void run() {
            synchronized (CustomCodeAdapter.this) {

                try {
                    // ConnectTask holds the same lock, so a tap made while it runs waits for it.
                    if (socket != null && socket.isConnected() && !socket.isClosed()) {
                        // Auto-flush is on, so println sends at once; the writer is not closed
                        // here because closing it would close the socket's stream.
                        PrintWriter out = new PrintWriter(new BufferedWriter(
                                new OutputStreamWriter(socket.getOutputStream())),
                                true);
                        out.println(command);
                        // The reply is read on its own thread, outside the adapter's lock.
                        new Thread(new ReceiveResponseTask(position,powerOn)).start();
                    } else {
                        // No open socket: ConnectTask failed, or a reply task closed it.
                        InetAddress serverAddr = InetAddress.getByName(host);
                        // The new socket replaces the field, so the reply task started below reads
                        // from it.
                        socket = new Socket(serverAddr, port);
                        PrintWriter out = new PrintWriter(new BufferedWriter(
                                new OutputStreamWriter(socket.getOutputStream())),
                                true);
                        out.println(command);

                        new Thread(new ReceiveResponseTask(position,powerOn)).start();

                    }
                } catch (UnknownHostException e1) {
                    // Every failure only prints and dismisses the loading dialog; the command is
                    // not retried.
                    e1.printStackTrace();
                    loadingDialog.dismiss();
                } catch (IOException e1) {
                    e1.printStackTrace();
                    loadingDialog.dismiss();
                }catch (Exception e)
                {
                    e.printStackTrace();
                    loadingDialog.dismiss();
                }
            }
        }
    }

    /**
     * Reads the device's reply to one command, then reloads CustomCodeActivity and closes the
     * shared socket.
     */
    class ReceiveResponseTask implements Runnable {
        String response;
        int position;
        Boolean powerOn;

        public ReceiveResponseTask(int position,boolean powerOn)
        {
            this.position=position;
            this.powerOn=powerOn;
        }

        @Override
        public void run() {

            try {
                // Runs without the adapter's lock and uses socket as set by the SendCommandTask
                // that started it.
                if(!socket.isConnected()) {
                    InetAddress serverAddr = InetAddress.getByName(host);
                    socket = new Socket(serverAddr, port);
                }
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(
                        1024);
                byte[] buffer = new byte[1024];

                // Only a single read of the device's answer
                int bytesRead = socket.getInputStream().read(buffer);
                // -1 means the device ended the stream with no data; response then stays null and
                // is logged as null. At most the 1024 bytes of that one read are kept.
                if (bytesRead != -1) {
                    byteArrayOutputStream.write(buffer, 0, bytesRead);
                    response = byteArrayOutputStream.toString("UTF-8");
                }

                Log.e("ssssssresponse",""+response);

                // The reply is only logged; the screen is reloaded whatever the device answered.
                Intent intent = new Intent(context, CustomCodeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                if(context!=null)
                    context.startActivity(intent);

                // The finally block closes the socket again; closing an already closed Socket has
                // no effect.
                if(socket.isConnected()) {
                    socket.shutdownOutput();
                    socket.shutdownInput();
                    socket.close();
                }

                ((CustomCodeActivity) context).finishAffinity();

            } catch (UnknownHostException e1) {
                e1.printStackTrace();
                response = "UnknownHostException: " + e1.toString();
            } catch (IOException e1) {
                e1.printStackTrace();
                response = "IOException: " + e1.toString();
                loadingDialog.dismiss();
            } finally {
                // The socket is closed on every path, so after the first reply each
                // SendCommandTask opens a fresh connection.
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
     * Hides the loading dialog and closes the socket when the list leaves its RecyclerView.
     */
    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);

        Log.e("ssssssssssssss","de ataached");

        if(loadingDialog.isShowing())
            loadingDialog.hide();

        // A socket that was never created or never connected is left as it is.
        if (socket != null) {
            if (socket.isConnected()) {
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

}
