/*
 * Drives a customer ticket popup under Robolectric with the server stub behind the ticket, list
 * and reply URLs. A plain activity gets the orientation, two tab fragments ("p1", the new-ticket
 * form, and "p2", the ticket list) and the popup window. Tests click the popup's views and play
 * the picture picker through the activity's shadow. They wait for a new dialog or a new list
 * adapter by idling the main looper, because sending and downloading finish off the main thread.
 * Helpers fill the form, submit and await a dialog message, and open the list.
 */
package com.example.customertickets;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.adjust.sdk.R;
import com.evrania.sdk.stub.SdkServerStub;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PopUseTest {

	/**
	 * Passed to InitPop and expected as the userid field of each posted ticket.
	 */
	private static final String UID = "u42";

	private SdkServerStub server;
	private Activity activity;
	private PopupWindow pop;
	private View tab1;
	private View tab2;

	@Before
	public void openPopup() throws Exception {
		server = SdkServerStub.start();
		server.pointSettingsHere();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Orientation and fragments are set up first, and the looper is idled so the fragment
		// transactions commit and the tab views exist before the popup is built over them.
		PopUse.InitOri(activity);
		PopUse.InitFragment(activity);
		shadowOf(Looper.getMainLooper()).idle();
		pop = PopUse.InitPop(activity, null, UID);
		// Kept so the tests can compare them with whichever child is in front of the container.
		tab1 = activity.getFragmentManager().findFragmentByTag("p1").getView();
		tab2 = activity.getFragmentManager().findFragmentByTag("p2").getView();
	}

	@After
	public void stop() {
		server.stop();
		// Clears the settings a test may set as system properties, so a redirected URL cannot leak
		// into the next test.
		for (String setting : new String[] {"r2.tickets.url", "r2.tickets.get.url", "r2.tickets.reply.url"}) {
			System.clearProperty(setting);
		}
	}

	@Test
	public void popupSwitchesTabsAndCloseTurnsBackToPortrait() throws Exception {
		assertTrue(pop.isShowing());
		// Opening the popup asks for landscape, and closing it asks for portrait.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
		View open = find(R.id.newticket);
		View check = find(R.id.ticketstatus);
		assertTrue(open.isSelected());
		assertFalse(check.isSelected());
		assertSame(tab1, front());
		// The colours are compared with each other rather than with fixed values, and they must
		// swap when the tab changes.
		int selected = colour(open);
		int unselected = colour(check);
		assertNotEquals(selected, unselected);

		showTickets();
		assertTrue(check.isSelected());
		assertFalse(open.isSelected());
		assertSame(tab2, front());
		assertFillsContainer(tab2);
		assertEquals(selected, colour(check));
		assertEquals(unselected, colour(open));

		open.performClick();
		assertTrue(open.isSelected());
		assertSame(tab1, front());
		assertFillsContainer(tab1);

		find(R.id.cancelpop).performClick();
		assertFalse(pop.isShowing());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
	}

	@Test
	public void ticketWithPictureReachesServerAndSuccessClearsForm() throws Exception {
		// Arbitrary bytes written to a temporary file. The posted ticket's file must carry them
		// back unchanged.
		byte[] picture = {(byte) 0x89, 'P', 'N', 'G', 0, 1, 2, (byte) 0xff};
		pickPicture(picture);
		ImageView image = tab1.findViewById(R.id.image);
		assertTrue(((BitmapDrawable) image.getDrawable()).getBitmap() != null);

		// select_account is posted as category "Account Issues".
		fill("Lost gold", "My gold is gone", "me@mail.example", R.id.select_account);
		AlertDialog success = submitAndAwait("Success");

		assertEquals(1, server.tickets().size());
		SdkServerStub.Ticket ticket = server.tickets().get(0);
		Map<String, String> fields = ticket.fields;
		assertEquals(UID, fields.get("userid"));
		assertEquals("Lost gold", fields.get("subject"));
		assertEquals("My gold is gone", fields.get("content"));
		assertEquals("me@mail.example", fields.get("email"));
		assertEquals("Account Issues", fields.get("category"));
		// Values the form sends for game, server and role, though the test never entered them.
		assertEquals("TRRan", fields.get("game"));
		assertEquals("s1", fields.get("server"));
		assertEquals("test1", fields.get("role"));
		assertArrayEquals(picture, ticket.file);

		// Confirming the success dialog clears the text fields, the chosen category and the shown
		// picture.
		ok(success);
		assertEquals("", text(tab1, R.id.subject));
		assertEquals("", text(tab1, R.id.message));
		assertEquals("", text(tab1, R.id.email));
		assertFalse(((RadioButton) tab1.findViewById(R.id.select_account)).isChecked());
		assertNull(((BitmapDrawable) image.getDrawable()).getBitmap());

		// the cleared form has no category any more: a new ticket needs one again
		fill("Again", "Still gone", "", 0);
		submitAndAwait("Subject and Message are required");
		assertEquals(1, server.tickets().size());

		// nor the first ticket's picture: the form shows none
		fill("Again", "Still gone", "", R.id.select_bill);
		submitAndAwait("Success");
		assertNull(server.tickets().get(1).file);
	}

	@Test
	public void ticketWithoutPictureSendsNoFile() throws Exception {
		// a picture from a provider that gives no file path is not attached
		Uri cloud = Uri.parse("content://picker.test/cloud/8");
		// This URI has a stream but no cursor, so no file path can be found. No picture is shown
		// and no file is sent.
		shadowOf(activity.getContentResolver()).registerInputStream(cloud, new ByteArrayInputStream(new byte[] {1, 2}));
		choose(cloud);
		assertNull(((ImageView) tab1.findViewById(R.id.image)).getDrawable());

		// a ticket the server does not take keeps the form
		Tab1Fragment form = (Tab1Fragment) activity.getFragmentManager().findFragmentByTag("p1");
		String url = form.url;
		// Points the form at a path the server stub does not handle, so the post fails. The
		// original URL is restored afterwards.
		form.url = server.url("/api/none");
		fill("Crash", "It crashes", "", R.id.select_ingame);
		submitAndAwait("Failed, please try again");
		assertEquals("Crash", text(tab1, R.id.subject));
		assertTrue(server.tickets().isEmpty());

		form.url = url;
		submitAndAwait("Success");
		assertEquals("In-game Issues", server.tickets().get(0).fields.get("category"));
		assertNull(server.tickets().get(0).file);
	}

	@Test
	public void missingSubjectMessageOrCategoryIsRefused() throws Exception {
		// Each row holds subject, message and category id, where 0 means none is clicked. Each row
		// lacks exactly one of the three.
		Object[][] forms = {{"subject", "text", 0}, {"", "text", R.id.select_bill}, {"subject", "", R.id.select_bill}};
		for (Object[] form : forms) {
			fill((String) form[0], (String) form[1], "", (Integer) form[2]);
			submitAndAwait("Subject and Message are required");
		}
		assertTrue(server.tickets().isEmpty());
	}

	@Test
	public void myTicketsListsPostedTicketWithItsReplies() throws Exception {
		// no server: the list is empty
		Tab2Fragment list = (Tab2Fragment) activity.getFragmentManager().findFragmentByTag("p2");
		String url = list.urlBase;
		// The socket closes when the try block ends, leaving a port that refuses connections, so
		// the download fails and the list is empty.
		try (ServerSocket closed = new ServerSocket(0)) {
			list.urlBase = "http://127.0.0.1:" + closed.getLocalPort() + "/api/mobileget?userid=";
		}
		assertEquals(0, showTickets().getGroupCount());
		list.urlBase = url;

		fill("Lost gold", "My gold is gone", "me@mail.example", R.id.select_bill);
		submitAndAwait("Success");
		// Adds a support reply to the first ticket, which is listed with the "GM:" prefix.
		assertTrue(server.supportReply(server.tickets().get(0).id, "We refunded it"));
		((Tab1Fragment) activity.getFragmentManager().findFragmentByTag("p1")).setParams("someone-else");
		fill("Not mine", "Another user's", "", R.id.select_bill);
		submitAndAwait("Success");

		ExpandableListAdapter adapter = showTickets();
		assertEquals(1, adapter.getGroupCount());
		View group = adapter.getGroupView(0, false, null, null);
		assertEquals("Lost gold", text(group, R.id.tiletext));
		// A collapsed group shows byglight, and the same view reused as expanded shows up.
		assertEquals(R.drawable.byglight, shadowOf(((ImageView) group.findViewById(R.id.imagebutton)).getDrawable()).getCreatedFromResId());
		group = adapter.getGroupView(0, true, group, null);
		assertEquals(R.drawable.up, shadowOf(((ImageView) group.findViewById(R.id.imagebutton)).getDrawable()).getCreatedFromResId());

		// The children are the ticket's message, each reply in turn, and last the reply form.
		assertEquals(3, adapter.getChildrenCount(0));
		assertEquals("Me:  My gold is gone", text(child(adapter, 0), R.id.text));
		assertEquals("   GM:  We refunded it", text(child(adapter, 1), R.id.text));
		View form = child(adapter, 2);
		assertTrue(form.findViewById(R.id.message) instanceof EditText);
		assertTrue(form.findViewById(R.id.send) != null);
	}

	@Test
	public void replyIsSentForItsTicketAndListedAsMine() throws Exception {
		fill("Lost gold", "My gold is gone", "me@mail.example", R.id.select_bill);
		submitAndAwait("Success");
		// With no replies yet, the second child is the last one, the reply form.
		View form = child(showTickets(), 1);
		EditText message = form.findViewById(R.id.message);

		form.findViewById(R.id.send).performClick();
		assertEquals("Message field cannot be empty", message());
		assertTrue(server.posted(SdkServerStub.TICKETS_REPLY_PATH).isEmpty());

		message.setText("Any news?");
		form.findViewById(R.id.send).performClick();
		// The success message is compared exactly, leading spaces included.
		assertEquals("                       Success", message());
		Map<String, String> reply = server.posted(SdkServerStub.TICKETS_REPLY_PATH).get(0);
		assertEquals(server.tickets().get(0).id, reply.get("ticketid"));
		assertEquals("Any news?", reply.get("message"));
		ok(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("", message.getText().toString());

		ExpandableListAdapter adapter = showTickets();
		assertEquals(3, adapter.getChildrenCount(0));
		// The sent reply is listed as "Me:" before the form, which stays last.
		assertEquals("Me:  Any news?", text(child(adapter, 1), R.id.text));
	}

	@Test
	public void replyNotTakenShowsNoSuccess() throws Exception {
		fill("Lost gold", "My gold is gone", "", R.id.select_bill);
		submitAndAwait("Success");
		View form = child(showTickets(), 1);
		// Redirects the reply URL to an unhandled path. Since no new dialog appears, a reply that
		// is not taken shows no message.
		System.setProperty("r2.tickets.reply.url", server.url("/api/none"));
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) form.findViewById(R.id.message)).setText("Hello?");
		form.findViewById(R.id.send).performClick();
		assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
	}

	private View find(int id) {
		return pop.getContentView().findViewById(id);
	}

	private View front() {
		ViewGroup container = (ViewGroup) find(R.id.container);
		// The container's last child is drawn on top, so it is the tab in front.
		return container.getChildAt(container.getChildCount() - 1);
	}

	/** The tab in front covers the other whole. */
	private void assertFillsContainer(View tab) {
		// Idling lets the layout run, so the widths and heights read below are real.
		shadowOf(Looper.getMainLooper()).idle();
		View container = find(R.id.container);
		assertTrue(container.getHeight() > 0);
		assertEquals(container.getWidth(), tab.getWidth());
		assertEquals(container.getHeight(), tab.getHeight());
	}

	private static int colour(View button) {
		// getCurrent picks the drawable for the button's current state, so selecting a tab changes
		// the colour read here.
		return ((ColorDrawable) button.getBackground().getCurrent()).getColor();
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static View child(ExpandableListAdapter adapter, int position) {
		// isLastChild is true only for the last position.
		return adapter.getChildView(0, position, position == adapter.getChildrenCount(0) - 1, null, null);
	}

	private static void ok(AlertDialog dialog) {
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String message() {
		// String.valueOf turns a null message into "null" instead of throwing.
		return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	/** Plays the picture picker: answers the chooser's intent with a picture the test wrote. */
	private void pickPicture(byte[] bytes) throws Exception {
		File file = File.createTempFile("picked", ".png");
		file.deleteOnExit();
		Files.write(file.toPath(), bytes);
		Uri uri = Uri.parse("content://picker.test/pictures/7");
		// A cursor whose only column holds the temporary file's path, so code that resolves the
		// URI to a file path finds the written picture.
		shadowOf(activity.getContentResolver()).setCursor(uri, new BaseCursor() {
			@Override
			public int getColumnIndexOrThrow(String column) {
				return 0;
			}

			@Override
			public boolean moveToFirst() {
				return true;
			}

			@Override
			public String getString(int column) {
				return file.getPath();
			}
		});
		// The stream is also registered, for code that opens the URI directly.
		shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(bytes));
		choose(uri);
	}

	private void choose(Uri uri) {
		tab1.findViewById(R.id.choose).performClick();
		ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, chooser.intent.getAction());
		assertEquals("image/*", chooser.intent.getType());
		// Delivers the picked URI to the activity as if the chooser had returned it.
		shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(uri));
	}

	private void fill(String subject, String message, String email, int category) {
		((EditText) tab1.findViewById(R.id.subject)).setText(subject);
		((EditText) tab1.findViewById(R.id.message)).setText(message);
		((EditText) tab1.findViewById(R.id.email)).setText(email);
		// Category 0 clicks nothing, leaving the current selection, which is none after the form
		// is cleared.
		if (category != 0) {
			tab1.findViewById(category).performClick();
		}
	}

	private AlertDialog submitAndAwait(String message) throws Exception {
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		tab1.findViewById(R.id.submit).performClick();
		// Waits for a dialog newer than the one before the click whose trimmed message matches, so
		// an older dialog or leading spaces cannot satisfy it.
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != before && message().trim().equals(message));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Clicks "My Tickets" and waits for the list the download gives. */
	private ExpandableListAdapter showTickets() throws Exception {
		ExpandableListView list = tab2.findViewById(R.id.expandablelistview);
		ExpandableListAdapter before = list.getExpandableListAdapter();
		find(R.id.ticketstatus).performClick();
		// A new adapter instance shows that the download finished and the list was rebuilt.
		await(() -> list.getExpandableListAdapter() != before);
		return list.getExpandableListAdapter();
	}

	private static void await(BooleanSupplier done) throws InterruptedException {
		// At most 400 rounds of 25 ms, about ten seconds, before the assert fails.
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		assertTrue(done.getAsBoolean());
	}
}
