/*
 * Backs a list of light cards and sends each tapped command to a device over one shared TCP
 * socket. The constructor picks host and port from the stored posting settings and starts
 * ConnectTask to open the socket. A tap (handled by LightClickListener) builds a command line and
 * runs SendCommandTask, which writes it and starts ReceiveResponseTask. That task reads one reply,
 * restarts LightActivity and closes the socket. The socket field is shared by all three tasks and
 * onDetachedFromRecyclerView, but only ConnectTask and SendCommandTask lock the adapter.
 */
package app.device.control;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Toast;

import com.example.ramin.royal.Activity.LightActivity;
import com.example.ramin.royal.R;
import com.example.ramin.royal.custom.PrefsHelper;

import app.dialog.LoadingDialog;
import app.model.DeviceItem;
import app.ui.holder.LightCardHolder;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.List;

public class LightAdapter extends RecyclerView.Adapter<LightCardHolder> {
    /**
     * These package-private fields are read directly by LightClickListener in this package, which
     * shows loadingDialog, reads items and preferences, and assigns sendThread.
     */
    Context context;
    List<DeviceItem> items;
    /**
     * Acts as a busy flag: LightClickListener shows it before sending and ignores taps while it is
     * showing, so the error paths below dismiss it to accept taps again.
     */
    LoadingDialog loadingDialog;
    PrefsHelper preferences;
    String postingMethod;
    /**
     * These defaults stay in use when the posting method is empty or unknown, and for the modem
     * when a stored value is empty.
     */
    private int port = 8888;
    private String host = "192.168.4.1";
    /**
     * Replaced by ConnectTask, SendCommandTask and ReceiveResponseTask, and closed by
     * ReceiveResponseTask and onDetachedFromRecyclerView, so its state can change between any two
     * checks made without the adapter lock.
     */
    private Socket socket;
    /**
     * Holds the most recent send thread, set by LightClickListener on each tap. Nothing in this
     * class reads it.
     */
    Thread sendThread;

    /**
     * postingMethod2 must not be null, or the isEmpty call throws. A stored port that is not a
     * number throws NumberFormatException out of the constructor before the connect thread starts.
     */
    public LightAdapter(Context context2, List<DeviceItem> items2, String postingMethod2) {
        this.context = context2;
        this.items = items2;
        this.loadingDialog = new LoadingDialog(context2);
        // With setCancelable(false) the user cannot dismiss the dialog, so only code can end the
        // busy state.
        this.loadingDialog.setCancelable(false);
        this.preferences = new PrefsHelper(context2);
        this.postingMethod = postingMethod2;
        // An empty posting method only shows a toast and keeps the defaults. "modem" reads the
        // ip_modem and port_modem preferences, "wifi" reads ip and port, and any other value keeps
        // the defaults.
        if (postingMethod2.isEmpty()) {
            Toast.makeText(context2, R.string.Posting_method_not_yet_specified, Toast.LENGTH_LONG).show();
        } else if (postingMethod2.equals("modem")) {
            if (!this.preferences.getString("ip_modem", "").isEmpty()) {
                this.host = this.preferences.getString("ip_modem", "");
            }
            if (!this.preferences.getString("port_modem", "").isEmpty()) {
                // For example, a stored "9000" gives port 9000, while "abc" throws.
                this.port = Integer.parseInt(this.preferences.getString("port_modem", ""));
            }
        } else if (postingMethod2.equals("wifi")) {
            Log.e("sssssswifiip", this.preferences.getString("ip", ""));
            Log.e("sssssswifiport", this.preferences.getString("port", ""));
            // Unlike the modem branch, the stored ip replaces the default without an emptiness
            // check.
            this.host = this.preferences.getString("ip", "");
            // With no saved port the default stays, as for the modem.
            if (!this.preferences.getString("port", "").isEmpty()) {
                this.port = Integer.parseInt(this.preferences.getString("port", ""));
            }
        }
        // The connect task runs on its own thread because Android forbids socket connects on the
        // main thread.
        new Thread(new ConnectTask()).start();
    }

    /**
     * Every command carries this password. "1234" is used when none has been saved.
     */
    final String getCommandPass() {
        return this.preferences.getString("password", "1234");
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(LightCardHolder holder, int position) {
        holder.nameText.setText(this.items.get(position).getName());
        // The on/off flag drives both the card colour here and the image alpha below: 255 when on,
        // 120 when off.
        if (this.items.get(position).isOn()) {
            // Both colours have alpha FF, so the card background is fully opaque in either state.
            holder.itemView.setBackgroundColor(0xFF992233);
        } else {
            holder.itemView.setBackgroundColor(0xFF303030);
        }
        // Index 0 shows pic58 and indexes 1 to 57 show the matching picN. Any other index sets no
        // image, so a recycled holder keeps the previous card's picture.
        switch (this.items.get(position).getPicIndex()) {
            case 0:
                holder.backgroundImage.setImageDrawable(this.context.getResources().getDrawable(R.drawable.pic58));
                break;
            case 1:
                holder.backgroundImage.setImageDrawable(this.context.getResources().getDrawable(R.drawable.pic1));
                break;
            case 2:
                holder.backgroundImage.setImageDrawable(this.context.getResources().getDrawable(R.drawable.pic2));
                break;
            case 3:
                holder.backgroundImage.setImageDrawable(this.context.getResources().getDrawable(R.drawable.pic3));
                break;
            case 4:
                holder.backgroundImage.setImageDrawable(this.context.getResources().getDrawable(R.drawable.pic4));
                break;
            case 5:
                holder.backgroundImage.setImageDrawable(this.context.getResources().getDrawable(R.drawable.pic5));
                break;
            case 6:
                holder.backgroundImage.setImageDrawable(this.context.getResources().getDrawable(R.drawable.pic6));
                break;
            case 7:
                holder.backgroundImage.setImageDrawable(this.context.getResources().getDrawable(R.drawable.pic7));
                break;
            case 8:
                holder.backgroundImage.setImageDrawable(this.context.getResources().getDrawable(R.drawable.pic8));
                break;
            case 9:
                holder.backgroundImage.setImageDrawable(this.context.getResources().getDrawable(R.drawable.pic9));
                break;
            case 10:
                holder.backgroundImage.setImageDrawable(this.context.getResources().getDrawable(R.drawable.pic10));
                break;
            case 11:
                holder.backgroundImage.setImageDrawable(this.context.getResources().getDrawable(R.drawable.pic11));
                break;
            case 12:
                holder.backgroundImage.setImageDrawable(this.context.getResources().getDrawable(R.drawable.pic12));
                break;
            case 13:
                holder.backgroundImage.setImageDrawable(this.context.getResources().getDrawable(R.drawable.pic13));
                break;
            case 14:
                holder.backgroundImage.setImageDrawable(this.context.getResources().getDrawable(R.drawable.pic14));
                break;
            case 15:
                holder.backgroundImage.setImageDrawable(this.context.getResources().getDrawable(R.drawable.pic15));
                break;
            case 16:
                holder.backgroundImage.setImageDrawable(this.context.getResources().getDrawable(R.drawable.pic16));
                break;
            case 17:
                holder.backgroundImage.setImageDrawable(this.context.getResources().getDrawable(R.drawable.pic17));
                break;
            case 18:
                holder.backgroundImage.setImageDrawable(this.context.getResources().getDrawable(R.drawable.pic18));
                break;
            case 19:
                holder.backgroundImage.setImageDrawable(this.context.getResources().getDrawable(R.drawable.pic19));
                break;
            case 20:
                holder.backgroundImage.setImageDrawable(this.context.getResources().getDrawable(R.drawable.pic20));
                break;
            case 21:
                holder.backgroundImage.setImageDrawable(this.context.getResources().getDrawable(R.drawable.pic21));
                break;
            case 22:
                holder.backgroundImage.setImageDrawable(this.context.getResources().getDrawable(R.drawable.pic22));
                break;
            case 23:
                holder.backgroundImage.setImageDrawable(this.context.getResources().getDrawable(R.drawable.pic23));
                break;
            case 24:
                holder.backgroundImage.setImageDrawable(this.context.getResources().getDrawable(R.drawable.pic24));
                break;
            case 25:
                holder.backgroundImage.setImageDrawable(this.context.getResources().getDrawable(R.drawable.pic25));
                break;
            case 26:
                holder.backgroundImage.setImageDrawable(this.context.getResources().getDrawable(R.drawable.pic26));
                break;
            case 27:
                holder.backgroundImage.setImageDrawable(this.context.getResources().getDrawable(R.drawable.pic27));
                break;
            case 28:
                holder.backgroundImage.setImageDrawable(this.context.getResources().getDrawable(R.drawable.pic28));
                break;
            case 29:
                holder.backgroundImage.setImageDrawable(this.context.getResources().getDrawable(R.drawable.pic29));
                break;
            case 30:
                holder.backgroundImage.setImageDrawable(this.context.getResources().getDrawable(R.drawable.pic30));
                break;
            case 31:
                holder.backgroundImage.setImageDrawable(this.context.getResources().getDrawable(R.drawable.pic31));
                break;
            case 32:
                holder.backgroundImage.setImageDrawable(this.context.getResources().getDrawable(R.drawable.pic32));
                break;
            case 33:
                holder.backgroundImage.setImageDrawable(this.context.getResources().getDrawable(R.drawable.pic33));
                break;
            case 34:
                holder.backgroundImage.setImageDrawable(this.context.getResources().getDrawable(R.drawable.pic34));
                break;
            case 35:
                holder.backgroundImage.setImageDrawable(this.context.getResources().getDrawable(R.drawable.pic35));
                break;
            case 36:
                holder.backgroundImage.setImageDrawable(this.context.getResources().getDrawable(R.drawable.pic36));
                break;
            case 37:
                holder.backgroundImage.setImageDrawable(this.context.getResources().getDrawable(R.drawable.pic37));
                break;
            case 38:
                holder.backgroundImage.setImageDrawable(this.context.getResources().getDrawable(R.drawable.pic38));
                break;
            case 39:
                holder.backgroundImage.setImageDrawable(this.context.getResources().getDrawable(R.drawable.pic39));
                break;
            case 40:
                holder.backgroundImage.setImageDrawable(this.context.getResources().getDrawable(R.drawable.pic40));
                break;
            case 41:
                holder.backgroundImage.setImageDrawable(this.context.getResources().getDrawable(R.drawable.pic41));
                break;
            case 42:
                holder.backgroundImage.setImageDrawable(this.context.getResources().getDrawable(R.drawable.pic42));
                break;
            case 43:
                holder.backgroundImage.setImageDrawable(this.context.getResources().getDrawable(R.drawable.pic43));
                break;
            case 44:
                holder.backgroundImage.setImageDrawable(this.context.getResources().getDrawable(R.drawable.pic44));
                break;
            case 45:
                holder.backgroundImage.setImageDrawable(this.context.getResources().getDrawable(R.drawable.pic45));
                break;
            case 46:
                holder.backgroundImage.setImageDrawable(this.context.getResources().getDrawable(R.drawable.pic46));
                break;
            case 47:
                holder.backgroundImage.setImageDrawable(this.context.getResources().getDrawable(R.drawable.pic47));
                break;
            case 48:
                holder.backgroundImage.setImageDrawable(this.context.getResources().getDrawable(R.drawable.pic48));
                break;
            case 49:
                holder.backgroundImage.setImageDrawable(this.context.getResources().getDrawable(R.drawable.pic49));
                break;
            case 50:
                holder.backgroundImage.setImageDrawable(this.context.getResources().getDrawable(R.drawable.pic50));
                break;
            case 51:
                holder.backgroundImage.setImageDrawable(this.context.getResources().getDrawable(R.drawable.pic51));
                break;
            case 52:
                holder.backgroundImage.setImageDrawable(this.context.getResources().getDrawable(R.drawable.pic52));
                break;
            case 53:
                holder.backgroundImage.setImageDrawable(this.context.getResources().getDrawable(R.drawable.pic53));
                break;
            case 54:
                holder.backgroundImage.setImageDrawable(this.context.getResources().getDrawable(R.drawable.pic54));
                break;
            case 55:
                holder.backgroundImage.setImageDrawable(this.context.getResources().getDrawable(R.drawable.pic55));
                break;
            case 56:
                holder.backgroundImage.setImageDrawable(this.context.getResources().getDrawable(R.drawable.pic56));
                break;
            case 57:
                holder.backgroundImage.setImageDrawable(this.context.getResources().getDrawable(R.drawable.pic57));
                break;
        }
        if (this.items.get(position).isOn()) {
            // ImageView.setAlpha(int) takes 0 to 255, so 120 gives about 47% opacity.
            holder.backgroundImage.setAlpha(255);
        } else {
            holder.backgroundImage.setAlpha(120);
        }
        // These listeners capture the position at bind time. They are rebuilt on every bind, so a
        // recycled holder always gets its current position.
        holder.itemView.setOnClickListener(new LightClickListener(this, position));
        holder.menuIcon.setOnClickListener(new MoreMenuClickListener(this, position));
    }

    @Override
    public LightCardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches each card view itself.
        return new LightCardHolder(LayoutInflater.from(this.context).inflate(R.layout.adapter_ac, parent, false));
    }

    /**
     * On detach, the dialog is hidden and the shared socket is closed. Tasks still running after
     * this see a closed socket.
     */
    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        Log.e("ssssssssssssss", "de ataached");
        // hide keeps the dialog instance, so the same dialog can be shown again.
        if (this.loadingDialog.isShowing()) {
            this.loadingDialog.hide();
        }
        // isConnected stays true after a socket has connected, even once closed. A socket already
        // closed by a reply task passes this check, and shutdownInput then throws a
        // SocketException, which is caught and printed.
        if (this.socket != null && this.socket.isConnected()) {
            try {
                this.socket.shutdownInput();
                this.socket.shutdownOutput();
                this.socket.close();
                Log.e("ssssssssssssss", "closed");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends one command line, then starts a separate reader thread for the reply. It runs off the
     * main thread because it does socket I/O.
     */
    class SendCommandTask implements Runnable {
        String command;
        boolean isOff;
        int position;

        /**
         * position is kept only to be handed to the reply task.
         */
        public SendCommandTask(String command2, int position2) {
            this.command = command2;
            this.position = position2;
            // isOff is true whenever the command contains a 'p' anywhere, not only as its final
            // letter.
            this.isOff = command2.contains("p");
        }

        @Override
        public void run() {
            // The lock is the adapter instance. ReceiveResponseTask does not take it, so a reply
            // task can close the socket while the next send holds the lock.
            synchronized (LightAdapter.this) {
                try {
                    // The connect task holds the same lock, so a tap made while it runs waits for it.
                    if (LightAdapter.this.socket != null && LightAdapter.this.socket.isConnected() && !LightAdapter.this.socket.isClosed()) {
                        // Autoflush is on, so println sends the line at once without an explicit
                        // flush.
                        new PrintWriter(new BufferedWriter(new OutputStreamWriter(LightAdapter.this.socket.getOutputStream())), true).println(this.command);
                        // The reply thread starts inside the lock but runs without it, so this
                        // task returns right after writing.
                        new Thread(new ReceiveResponseTask(this.position, this.isOff)).start();
                    } else {
                        // When the first connect failed or a reply task closed the socket, a new
                        // one is opened to the current host and port, and that replaces the
                        // shared field.
                        LightAdapter.this.socket = new Socket(InetAddress.getByName(LightAdapter.this.host), LightAdapter.this.port);
                        new PrintWriter(new BufferedWriter(new OutputStreamWriter(LightAdapter.this.socket.getOutputStream())), true).println(this.command);
                        new Thread(new ReceiveResponseTask(this.position, this.isOff)).start();
                    }
                } catch (UnknownHostException e) {
                    e.printStackTrace();
                    LightAdapter.this.loadingDialog.dismiss();
                } catch (IOException e2) {
                    e2.printStackTrace();
                    LightAdapter.this.loadingDialog.dismiss();
                } catch (Exception e3) {
                    e3.printStackTrace();
                    LightAdapter.this.loadingDialog.dismiss();
                }
            }
        }
    }

    /**
     * Reads a single reply, restarts LightActivity and closes the shared socket. The finally block
     * closes the socket again even if an exception was thrown.
     */
    class ReceiveResponseTask implements Runnable {
        String response;
        Boolean isOff;
        int position;

        public ReceiveResponseTask(int position2, boolean isOff2) {
            this.position = position2;
            this.isOff = isOff2;
        }

        @Override
        public void run() {
            try {
                // isConnected stays true after close, so this reconnects only a socket that never
                // connected.
                if (!LightAdapter.this.socket.isConnected()) {
                    LightAdapter.this.socket = new Socket(InetAddress.getByName(LightAdapter.this.host), LightAdapter.this.port);
                }
                // Only one read() is made. At most 1024 bytes are taken, and any further bytes of
                // the reply are not read. A result of -1 (peer closed) leaves response null, which
                // is logged as "null".
                ByteArrayOutputStream baos = new ByteArrayOutputStream(1024);
                byte[] buffer = new byte[1024];
                // No read timeout is set on this socket, so read blocks until bytes arrive or the
                // peer closes the stream.
                int bytesRead = LightAdapter.this.socket.getInputStream().read(buffer);
                if (bytesRead != -1) {
                    baos.write(buffer, 0, bytesRead);
                    // The bytes are decoded as UTF-8, and a multi-byte character split at the
                    // 1024-byte limit is decoded incompletely.
                    this.response = baos.toString("UTF-8");
                }
                Log.e("ssssssresponse", "" + this.response);
                Intent intent = new Intent(LightAdapter.this.context, LightActivity.class);
                // setFlags replaces any flags on the intent rather than adding to them.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // The context is checked for null only after it has already been passed to the
                // Intent constructor.
                if (LightAdapter.this.context != null) {
                    LightAdapter.this.context.startActivity(intent);
                }
                // Output is shut down before input here, the reverse of the order in
                // onDetachedFromRecyclerView.
                if (LightAdapter.this.socket.isConnected()) {
                    LightAdapter.this.socket.shutdownOutput();
                    LightAdapter.this.socket.shutdownInput();
                    LightAdapter.this.socket.close();
                }
                ((LightActivity) LightAdapter.this.context).finishAffinity();
            } catch (UnknownHostException e) {
                e.printStackTrace();
                // The error text is stored only on this task object and is not logged.
                this.response = "UnknownHostException: " + e.toString();
            } catch (IOException e3) {
                e3.printStackTrace();
                this.response = "IOException: " + e3.toString();
                // Dismissing the dialog lets LightClickListener accept taps again.
                LightAdapter.this.loadingDialog.dismiss();
            } finally {
                // the socket is released whatever happened above
                if (LightAdapter.this.socket != null) {
                    try {
                        // Closing a socket that is already closed has no effect, so the close in
                        // the success path above does no harm here.
                        LightAdapter.this.socket.close();
                    } catch (IOException e4) {
                        e4.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Opens the first socket in the background. A failure is only logged and leaves socket null,
     * so the next send opens its own.
     */
    class ConnectTask implements Runnable {
        ConnectTask() {
        }

        @Override
        public void run() {
            // The lock is taken as soon as the constructor starts this thread, so an early tap's
            // SendCommandTask waits until the first connect attempt ends.
            synchronized (LightAdapter.this) {
                try {
                    InetAddress serverAddr = InetAddress.getByName(LightAdapter.this.host);
                    Log.e("sssssssip", LightAdapter.this.host);
                    Log.e("sssssssport", "" + LightAdapter.this.port);
                    // No connect timeout is given, so the operating system's default applies, and
                    // the adapter lock is held for that whole time.
                    LightAdapter.this.socket = new Socket(serverAddr, LightAdapter.this.port);
                    // A Socket constructor that returns has already connected, so this is true
                    // whenever this line is reached.
                    if (LightAdapter.this.socket.isConnected()) {
                        Log.e("response", "socket connected");
                    }
                } catch (UnknownHostException e) {
                    e.printStackTrace();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        }
    }
}
