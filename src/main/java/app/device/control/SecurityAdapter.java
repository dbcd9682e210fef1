/*
 * Shows security devices as RecyclerView cards and sends their commands over one shared TCP
 * socket. The constructor picks the host and port from preferences according to the posting
 * method, then opens the socket on a background ConnectTask. A CommandSender writes one command
 * line, reconnecting first if needed, and starts a ResponseReader. The reader waits for one reply,
 * restarts SecurityActivity and closes the socket, so the next send reconnects. ConnectTask and
 * CommandSender lock on the adapter instance around the socket; ResponseReader does not take that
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

import app.dialog.LoadingDialog;
import app.model.DeviceItem;
import app.ui.holder.SecurityCardHolder;

import com.example.ramin.royal.Activity.SecurityActivity;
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

public class SecurityAdapter extends RecyclerView.Adapter<SecurityCardHolder> {
    /**
     * Used for inflating, for resources and for starting activities; ResponseReader casts it to
     * SecurityActivity.
     */
    Context context;
    /**
     * Rows to display; every position argument in this class indexes this list.
     */
    List<DeviceItem> items;



    /**
     * Non-cancelable loading dialog; send and read failures dismiss it, and detaching hides it.
     */
    LoadingDialog progressDialog;


    /**
     * Posting method: "modem" or "wifi" read their own settings, while an empty or other value
     * keeps the defaults below.
     */
    String method;
    Thread receiverThread;
    PrefsHelper settings;
    /**
     * The shared connection, null until a connect succeeds; the connect and send tasks replace it
     * and each reader closes it.
     */
    private Socket socket;
    /**
     * Defaults, kept whenever the preferences supply nothing for the chosen method.
     */
    private int port=8_888;
    private String host="192.168.4.1";


    /**
     * Stores the list and method, builds the loading dialog, reads the host and port for the
     * method, then starts the first connection on a new thread, which runs even when the method is
     * empty or unknown.
     */
    public SecurityAdapter(Context context, List<DeviceItem> items, String method) {

        this.context = context;
        this.items = items;
        progressDialog = new LoadingDialog(context);
        progressDialog.setCancelable(false);
        settings=new PrefsHelper(context);


        this.method = method;
        // An empty method only shows a toast; the defaults stay in place and the connect below
        // still runs.
        if (method.isEmpty()) {
            Toast.makeText(context, R.string.Posting_method_not_yet_specified, Toast.LENGTH_LONG).show();
        } else {
            if (method.equals("modem")) {


                // For modem, each stored value overrides its default only when it is non-empty.
                if(!settings.getString("ip_modem","").isEmpty()){
                    host=settings.getString("ip_modem","");
                }
                if(!settings.getString("port_modem","").isEmpty()) {
                    // A non-numeric port_modem throws NumberFormatException out of the
                    // constructor, before the connect task is started.
                    port = Integer.parseInt(settings.getString("port_modem", ""));
                }


            }
            else if (method.equals("wifi")) {

                Log.e("sssssswifiip", settings.getString("ip", "")) ;
                Log.e("sssssswifiport", settings.getString("port", ""));
                host=settings.getString("ip","");
                // An empty "ip" is passed on as the host. A missing "port" setting keeps the
                // default, and a non-numeric one throws NumberFormatException from the constructor.
                if(!settings.getString("port","").isEmpty()) {
                    port = Integer.parseInt(settings.getString("port", ""));
                }


            }
        }
        // The connect runs on its own thread because Android rejects network I/O on the main
        // thread.
        new Thread(new ConnectTask()).start();
    }
    /**
     * Opens the first socket to host:port. A failure is only printed and leaves socket as it was,
     * null at first, so CommandSender later connects on its own.
     */
    class ConnectTask implements Runnable{


        @Override
        public void run() {
            // Same lock as CommandSender, so the two never assign socket at the same time.
            synchronized (SecurityAdapter.this) {

                try {
                    // A literal IP address is parsed without a lookup; a host name is resolved
                    // over the network.
                    InetAddress serverAddr = InetAddress.getByName(host);
                    Log.e("sssssssip", host) ;
                    Log.e("sssssssport", ""+port);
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

    final String getCommandPass() {
       // The stored password, or "1234" when none is saved, for callers that build commands.
       return  settings.getString("password", "1234");
    }



    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(SecurityCardHolder holder, final int position) {

        holder.nameText.setText(items.get(position).getName());
        // An item that is on gets one card color and a full-opacity image; an item that is off
        // gets another color and a faded image.
        if (items.get(position).isOn()) {
            holder.itemView.setBackgroundColor(0xFF992233);
        } else {
            holder.itemView.setBackgroundColor(0xFF303030);
        }


        // picIndex 0 maps to pic58, and 1 to 57 map to the drawable of the same number. Any other
        // value sets no image, so a recycled holder keeps the image from its previous row.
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

        if(items.get(position).isOn()){
            holder.backgroundImage.setAlpha(255);
        }
        else{
            // setAlpha(int) takes 0 to 255, so 120 is a little under half opacity.
            holder.backgroundImage.setAlpha(120);
        }



        // Each bind creates new listeners that capture the position as it is at bind time.
        holder.itemView.setOnClickListener(new SecurityToggleListener(this,position));






        holder.menuIcon.setOnClickListener(new MenuButtonListener(this, position));


    }



    @Override
    public SecurityCardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view to the parent itself.
        View v = LayoutInflater.from(context).inflate(R.layout.adapter_ac, parent, false);
        return new SecurityCardHolder(v);
    }
    /**
     * Sends one command under the adapter lock. If the socket is null, unconnected or closed, it
     * connects first with the saved host and port, writes the command as one line, then starts a
     * ResponseReader for the reply. Any failure is printed and dismisses the loading dialog.
     */
    class CommandSender implements Runnable {


        String command;
        int position;
        boolean usePing;

        public CommandSender(String command,int position) {
            this.command = command;
            this.position=position;
            Log.e("sssssscommand", command) ;
            // usePing is true when the command contains a lowercase p anywhere, such as the
            // trailing state letter; it is handed to the reader as keepAlive.
            usePing=command.contains("p");
        }

        @Override
        public void run() {
            synchronized (SecurityAdapter.this) {
                try {

                    // The connect task holds the same lock, so a tap made while it runs waits for
                    // it.

                    // socket ok
                    if (socket != null && socket.isConnected() && !socket.isClosed()) {

                        // connected
                        //send cmd
                        PrintWriter out = new PrintWriter(new BufferedWriter(new OutputStreamWriter(socket.getOutputStream())), true);
                        // The PrintWriter autoflushes on println, so the command and its line
                        // ending go out at once.
                        out.println(command);

                        // The reply is read on a separate thread, so this one releases the adapter
                        // lock right after writing.
                        Thread receiver = new Thread(new ResponseReader(position, usePing));
                        receiver.start();
                    }
                    else {


                        // not connected: the connect task failed, or a reader closed the socket
                        InetAddress serverAddr = InetAddress.getByName(host);


                        // Reconnecting here covers a failed first connect and a socket already
                        // closed by an earlier reader.
                        socket = new Socket(serverAddr, port);
                        PrintWriter out = new PrintWriter(new BufferedWriter(new OutputStreamWriter(socket.getOutputStream())), true);
                        out.println(command);

                        Thread receiver = new Thread(new ResponseReader(position, usePing));
                        receiver.start();

                    }






                } catch (UnknownHostException e1) {
                    // On any failure, checked or unchecked, nothing is sent, no reader starts and
                    // the dialog is dismissed.
                    e1.printStackTrace();
                    progressDialog.dismiss();
                } catch (IOException e1) {
                    e1.printStackTrace();
                    progressDialog.dismiss();
                }catch (Exception e1) {
                    e1.printStackTrace();
                    progressDialog.dismiss();
                }
            }
        }

    }


    /**
     * Reads one reply from the shared socket, then restarts SecurityActivity, closes the socket
     * and calls finishAffinity on the context activity. It runs without the adapter lock.
     */
    class ResponseReader implements Runnable {
        Boolean keepAlive;
        int position;
        /**
         * The decoded reply, or an error text on failure; it stays null when the read hits end of
         * stream.
         */
        String response;

        public ResponseReader(int position,boolean keepAlive) {
           this.position=position;
            this.keepAlive = keepAlive;
        }

        @Override
        public void run() {

            try {

                // isConnected stays true after a socket is closed, so this reconnects only a
                // socket that never connected.
                if(!socket.isConnected()){
                    InetAddress serverAddr = InetAddress.getByName(host);
                    socket = new Socket(serverAddr, port);
                }

                // One blocking read of up to 1024 bytes; only that first chunk becomes the
                // response, so a 1500-byte reply keeps at most its first 1024 bytes.
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(1024);
                byte[] buffer = new byte[1024];
                int len;
                // Read response from server



                len = socket.getInputStream().read(buffer);
                // A result of -1 means the peer closed without sending, which leaves response
                // null, and the log line prints "null".
                if (len != -1) {
                    byteArrayOutputStream.write(buffer, 0, len);
                    response = byteArrayOutputStream.toString("UTF-8");
                }


                Log.e("ssssssresponse",  response + "");

                // Any reply, or end of stream, restarts SecurityActivity; the reply text is only
                // logged, never checked.
                Intent i = new Intent(context, SecurityActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                if(context!=null){
                    context.startActivity(i);
                }

                // Closing after one exchange means the next CommandSender finds the socket closed
                // and reconnects.
                if (socket.isConnected()) {
                    socket.shutdownOutput();
                    socket.shutdownInput();
                    socket.close();

                }
                ((SecurityActivity) context).finishAffinity();


            } catch (UnknownHostException ex) {
                ex.printStackTrace();
                response = "UnknownHostException: " + ex.toString();
            } catch (IOException ex) {
                ex.printStackTrace();
                response = "IOException: " + ex.toString();
                progressDialog.dismiss();
            } finally {

                // The finally block closes the socket on every path; closing an already closed
                // socket has no effect.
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
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        // When the adapter leaves its RecyclerView, it hides the loading dialog and closes the
        // shared socket, so a reader blocked in read fails with an IOException.
        super.onDetachedFromRecyclerView(recyclerView);
        Log.e("ssssssssssssss", "de ataached") ;

        if(progressDialog.isShowing()) {
            // hide makes the dialog invisible without dismissing it.
            progressDialog.hide();
        }

                if(socket!=null){
                    // A socket already closed by a reader still reports connected; shutdownInput
                    // then throws, and the catch only prints it.
                    if (socket.isConnected()) {
                        try {
                            socket.shutdownInput();
                            socket.shutdownOutput();
                            socket.close();
                            Log.e("ssssssssssssss", "closed") ;
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }
                }









    }
}
