package com.fennovel.education;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fennovel.education.modules.user.UserInformationActivity;
import com.velleRia.IMManager;
import com.velleRia.data.db.ChatMessage;
import com.welrato.UCSManager;
import com.welrato.data.UserData;
import com.welrato.server.ChatRelayServer;
import com.welrato.tcp.TcpManager;
import com.welrato.tools.tcp.packet.IGGBaseRequest;
import com.welrato.tools.tcp.receiver.AlarmReceiver;

import java.io.DataInputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;

/** The chat layer's connection to the relay stand-in and the chat tab. */
public class ChatTest extends AppTest {
	private ChatRelayServer relay;
	private int port;

	@Before
	public void startRelay() throws Exception {
		relay = new ChatRelayServer();
		port = relay.start(0);
		UserData.setCSAddress("127.0.0.1:" + port);
	}

	@After
	public void stopRelay() throws Exception {
		UCSManager.disconnect();
		relay.stop();
	}

	@Test
	public void relayedMessagesAppearInChatTab() throws Exception {
		MainActivity main = loginOneChild();
		String me = GlobalData.getUser().id;
		waitFor(() -> relay.isOnline(me));
		click(main, R.id.bottom_item_3);
		ListView list = (ListView) main.findViewById(R.id.conversation_list);
		assertEquals(View.VISIBLE, main.findViewById(R.id.conversation_empty).getVisibility());

		// Another client of the relay; the first message's clock runs ahead of ours.
		long ahead = System.currentTimeMillis() + 3600000;
		Socket peer = new Socket("127.0.0.1", port);
		peer.getOutputStream().write(message("t1", "王老师", me, "明天考试", ahead));
		peer.getOutputStream().write(message("t2", "李老师", me, "收到", 2000));
		peer.getOutputStream().write(message("t1", "王老师", me, "带铅笔", 3000));
		waitFor(() -> list.getAdapter().getCount() == 2 && "2".equals(row(list, 0)[2]));
		peer.close();

		// Newest first (t1's last time 3000), each with title, last message and unread count.
		assertEquals("王老师|带铅笔|2", String.join("|", row(list, 0)));
		assertEquals("李老师|收到|1", String.join("|", row(list, 1)));
		assertEquals(View.GONE, main.findViewById(R.id.conversation_empty).getVisibility());
		// Stored and read back by the later of send and receive time.
		List<String> t1 = new ArrayList<String>();
		for (ChatMessage m : IMManager.getInstance(app).getMessageStore().getMessages("t1")) {
			t1.add(m.content);
		}
		assertEquals("[带铅笔, 明天考试]", t1.toString());
		// messages with the same time keep the order they came in
		peer = new Socket("127.0.0.1", port);
		peer.getOutputStream().write(message("t3", "赵老师", me, "第一条", ahead));
		peer.getOutputStream().write(message("t3", "赵老师", me, "第二条", ahead));
		waitFor(() -> IMManager.getInstance(app).getMessageStore().getMessages("t3").size() == 2);
		peer.close();
		assertEquals("第一条", IMManager.getInstance(app).getMessageStore().getMessages("t3").get(0).content);
	}

	@Test
	public void connectionLogsInBeatsReconnectsAndLogsOut() throws Exception {
		MainActivity main = loginOneChild();
		String me = GlobalData.getUser().id;
		String login = "1 {\"userId\":\"" + me + "\",\"token\":\"" + GlobalData.getUser().token + "\"}";
		assertEquals(login, frame(login));
		waitFor(() -> TcpManager.isSocketReady() && heartbeatAlarm() != null);
		assertFalse(TcpManager.tcpConnecting);
		ShadowAlarmManager.ScheduledAlarm alarm = heartbeatAlarm();
		assertEquals(180000, alarm.getIntervalMs());
		alarms().fireAlarm(alarm);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("2 ", frame("2 "));

		// Requests and raw packets reach another client through the relay.
		Socket peer = new Socket("127.0.0.1", port);
		peer.setSoTimeout(15000);
		peer.getOutputStream().write(ChatRelayServer.frame(IGGBaseRequest.CMD_LOGIN, "{\"userId\":\"peer\",\"token\":\"\"}"));
		waitFor(() -> relay.isOnline("peer"));
		String hi = "{\"targetId\":\"peer\",\"content\":\"hi\"}";
		assertNotNull(TcpManager.sendRequest(IGGBaseRequest.CMD_MESSAGE, new IGGBaseRequest(hi)));
		assertTrue(TcpManager.sendPacket(ChatRelayServer.frame(IGGBaseRequest.CMD_MESSAGE, hi.replace("hi", "raw"))));
		assertEquals("3 " + hi, read(peer));
		assertEquals("3 " + hi.replace("hi", "raw"), read(peer));
		peer.close();

		// The relay drops the connection: the client reconnects after its delay and logs in again.
		long dropped = System.currentTimeMillis();
		relay.closeUser(me);
		frame(login);
		assertTrue(System.currentTimeMillis() - dropped >= 3000);
		waitFor(() -> TcpManager.isSocketReady() && heartbeatAlarm() != null);

		// The relay is down longer than that delay: the retry is refused, but the heartbeat alarm stays,
		// and the first alarm once the relay is back reconnects and logs in again.
		relay.stop();
		Thread.sleep(4000);
		waitFor(() -> !TcpManager.tcpConnecting);
		assertFalse(TcpManager.isSocketReady());
		relay.start(port);
		alarms().fireAlarm(heartbeatAlarm());
		shadowOf(Looper.getMainLooper()).idle();
		frame(login);
		waitFor(TcpManager::isSocketReady);

		// Logout (personal information, exit) closes the connection and cancels the heartbeat.
		click(main, R.id.left_menu_head_icon);
		click(next(UserInformationActivity.class), R.id.button_exit);
		waitFor(() -> !relay.isOnline(me));
		assertNull(heartbeatAlarm());
		assertFalse(TcpManager.isSocketReady());

		// A refused connect clears tcpConnecting, so the next connect can run.
		ServerSocket closed = new ServerSocket(0);
		UserData.setCSAddress("127.0.0.1:" + closed.getLocalPort());
		closed.close();
		TcpManager.connect();
		waitFor(() -> !TcpManager.tcpConnecting);
		UserData.setCSAddress("127.0.0.1:" + port);
		TcpManager.connect();
		waitFor(TcpManager::isSocketReady);
	}

	private static byte[] message(String from, String name, String to, String content, long time) {
		return ChatRelayServer.frame(IGGBaseRequest.CMD_MESSAGE, "{\"msgId\":\"" + from + time + "\",\"senderId\":\"" + from + "\",\"senderName\":\""
				+ name + "\",\"targetId\":\"" + to + "\",\"categoryId\":1,\"msgType\":1,\"content\":\"" + content
				+ "\",\"sendTime\":" + time + "}");
	}

	private static String[] row(ListView list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		return new String[] { text(row, R.id.conversation_title), text(row, R.id.conversation_content),
				text(row, R.id.conversation_unread) };
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** The next frame the relay received that starts so ("command body"). */
	private String frame(String start) throws Exception {
		String frame;
		do {
			frame = relay.received.poll(15, TimeUnit.SECONDS);
			assertNotNull("no frame " + start, frame);
		} while (!frame.startsWith(start));
		return frame;
	}

	private static String read(Socket socket) throws Exception {
		DataInputStream in = new DataInputStream(socket.getInputStream());
		byte[] data = new byte[in.readInt()];
		in.readFully(data);
		return ByteBuffer.wrap(data).getInt() + " " + new String(data, 4, data.length - 4, StandardCharsets.UTF_8);
	}

	private ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
	}

	private ShadowAlarmManager.ScheduledAlarm heartbeatAlarm() {
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
			if (AlarmReceiver.class.getName().equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())) {
				return alarm;
			}
		}
		return null;
	}
}
