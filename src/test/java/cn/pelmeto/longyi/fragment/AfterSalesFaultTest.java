/*
 * Robolectric tests cover the fault list fragment, the fault detail screen and the photo picker
 * against the server rule's data. The Pictures provider, registered under the "media" authority by
 * picker, supplies four small files that ImageGridActivity lists. pick clicks grid cells and
 * layout measures a window so RecyclerView creates row holders. One test pages and filters the
 * list and opens a fault. Another saves a handling with two photos, reads the saved row through
 * server.rows, and downloads the uploads to see which photos were sent. Further tests cover the
 * picker's limit, the saved-dialog only on success, and that a tapped row keeps the rank filter
 * for later loads.
 */
package cn.pelmeto.longyi.fragment;

import static cn.pelmeto.longyi.StandInServerRule.await;
import static cn.pelmeto.longyi.ui.LoginActivityTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.List;
import java.util.Map;

import cn.pelmeto.longyi.R;
import cn.pelmeto.longyi.StandInServerRule;
import cn.pelmeto.longyi.imagePicker.ImagePicker;
import cn.pelmeto.longyi.imagePicker.Loader.GlideImageLoader;
import cn.pelmeto.longyi.imagePicker.view.ImageGridActivity;
import cn.pelmeto.longyi.ui.DealHistoryActivity;

@RunWith(RobolectricTestRunner.class)
public class AfterSalesFaultTest {
    @Rule
    public StandInServerRule server = new StandInServerRule();

    /** The device's pictures as MediaStore lists them: four small image files. */
    public static class Pictures extends ContentProvider {
        /**
         * Each file gets these bytes followed by one byte holding its own number 1 to 4, so all
         * files differ and each is PNG.length + 1 bytes long.
         */
        static final byte[] PNG = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 1, 2, 3, 4};

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (int i = 1; i <= 4; i++) {
                File file = new File(getContext().getCacheDir(), "photo" + i + ".png");
                try (OutputStream out = new FileOutputStream(file)) {
                    out.write(PNG);
                    out.write(i);
                } catch (Exception e) {
                    // query cannot throw checked exceptions, so a write failure is rethrown
                    // unchecked and fails the test.
                    throw new IllegalStateException(e);
                }
                cursor.addRow(new Object[]{file.getPath()});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The picker as FaultDetailActivity opens it, with reading pictures allowed. */
    private static ImageGridActivity picker(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.READ_MEDIA_IMAGES");
        Robolectric.buildContentProvider(Pictures.class).create("media");
        return Robolectric.buildActivity(ImageGridActivity.class, intent).setup().get();
    }

    private static void pick(ImageGridActivity picker, int... positions) {
        GridView grid = (GridView) picker.findViewById(R.id.gridview);
        for (int position : positions) {
            // The id argument is set equal to the position.
            grid.performItemClick(null, position, position);
        }
    }

    /**
     * 1 << 30 is MeasureSpec.EXACTLY, so the window is laid out at exactly 1080 by height pixels;
     * RecyclerView binds holders only for rows inside that height.
     */
    private static void layout(Activity activity, int height) {
        android.view.View root = activity.getWindow().getDecorView();
        root.measure(1080 | (1 << 30), height | (1 << 30));
        root.layout(0, 0, 1080, height);
    }

    @Test
    public void listPagesCountsAndOpensAFault() throws Exception {
        login("service", "Serv@1234", "", true);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final FaultQueryFragment list = new FaultQueryFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        final TextView notDealt = (TextView) host.findViewById(R.id.hasnot_deal);
        // The unhandled tab's label shows the total of 14 once the first load has finished.
        await(() -> notDealt.getText().toString().equals("未处理（14）"));
        // One adapter item is an extra end row, so 11 items mean 10 faults on the first page.
        assertEquals(10, list.mAdapter.getItemCount() - 1);

        RecyclerView recycler = (RecyclerView) host.findViewById(R.id.recyclerView);
        // At 1200 pixels only part of the list fits, so scrolling by 10000 reaches the end and
        // loads the next page, bringing the faults to 14 of 14.
        layout(host, 1200);
        recycler.scrollBy(0, 10000);
        await(() -> list.mAdapter.getItemCount() - 1 == 14);

        // With the default filter the handled tab counts 0; choosing fault_all under the more
        // options and querying widens it to 2.
        host.findViewById(R.id.has_deal).performClick();
        final TextView dealt = (TextView) host.findViewById(R.id.has_deal);
        await(() -> dealt.getText().toString().equals("已处理（0）"));
        host.findViewById(R.id.most_button).performClick();
        host.findViewById(R.id.fault_all).performClick();
        host.findViewById(R.id.btn_query1).performClick();
        await(() -> dealt.getText().toString().equals("已处理（2）"));
        assertEquals(2, list.mAdapter.getItemCount() - 1);

        // A tall window makes sure row 0 has a bound holder to click.
        layout(host, 5000);
        recycler.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = shadowOf(host).getNextStartedActivity();
        assertEquals(FaultDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The first handled fault is record 3, passed on with DealType 2.
        assertEquals("3", detail.getStringExtra("FailureRecID"));
        assertEquals("2", detail.getStringExtra("DealType"));
    }

    @Test
    public void aHandlingWithPhotosIsSavedAndShownInTheHistory() throws Exception {
        login("service", "Serv@1234", "", true);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), FaultDetailActivity.class)
                .putExtra("FailureRecID", "2").putExtra("DealType", "").putExtra("FailureRank", "3").putExtra("OpeName", "service");
        final FaultDetailActivity detail = Robolectric.buildActivity(FaultDetailActivity.class, start).setup().get();
        // The car number text is the sign that the detail reply has arrived; the history button
        // shows 0 before any save.
        await(() -> detail.tv_CarNo.getText().toString().equals("闽D34567"));
        assertEquals("处理历史(0)", detail.btn_dealhistory.getText().toString());

        layout(detail, 5000);
        // Row 0 of the photo grid opens a choice dialog, and its item 1 starts the picker for a
        // result.
        detail.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        ListView choices = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list);
        choices.performItemClick(null, 1, 1);
        // The recorded intent builds the picker with the same extras and later routes its result
        // back through receiveResult.
        Intent pick = shadowOf(detail).getNextStartedActivityForResult().intent;
        ImageGridActivity picker = picker(pick);
        pick(picker, 1, 2, 3);
        picker.findViewById(R.id.btn_ok).performClick();
        shadowOf(detail).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Three picks, so the detail grid reports 3 items.
        assertEquals(3, detail.recyclerView.getAdapter().getItemCount());

        layout(detail, 5000);
        // Clearing item 1 removes one of the three photos, leaving two to upload.
        detail.recyclerView.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.image_clear).performClick();
        // The remark's ASCII ';' comes back as the full-width '；' in DealInfo, while
        // PictureAddress separates its paths with ';'.
        detail.et_Remarks.setText("更换#2传感器;已试车");
        detail.btn_save.performClick();
        // The lambda returns null until the server's failure_deal table has a row for record 2, so
        // await waits for the save to reach the database.
        List<Map<String, Object>> saved = await(() -> {
            List<Map<String, Object>> rows = server.server().rows(
                    "SELECT DealInfo, PictureAddress FROM failure_deal WHERE FailureRecID = 2");
            return rows.isEmpty() ? null : rows;
        });
        // Only the tail is compared: the status "#已处理#" followed by the converted remark.
        assertTrue(((String) saved.get(0).get("DealInfo")).endsWith("#已处理#更换#2传感器；已试车"));
        String[] photos = ((String) saved.get(0).get("PictureAddress")).split(";");
        assertEquals(2, photos.length);

        // A second detail screen with the same intent reloads the record, now counting one
        // handling.
        final FaultDetailActivity again = Robolectric.buildActivity(FaultDetailActivity.class, start).setup().get();
        await(() -> again.btn_dealhistory.getText().toString().equals("处理历史(1)"));
        again.btn_dealhistory.performClick();
        Intent history = shadowOf(again).getNextStartedActivity();
        DealHistoryActivity historyScreen = Robolectric.buildActivity(DealHistoryActivity.class, history).setup().get();
        final ListView deals = (ListView) historyScreen.findViewById(R.id.historyListView);
        await(() -> deals.getAdapter().getCount() == 1);
        // getView with a null convertView inflates row 0 without laying out the list.
        android.view.View deal = deals.getAdapter().getView(0, null, deals);
        assertEquals("更换#2传感器；已试车", ((TextView) deal.findViewById(R.id.dealinfo)).getText().toString());
        GridView pictures = (GridView) deal.findViewById(R.id.recyclerView1);
        assertEquals(2, pictures.getAdapter().getCount());
        int photoNumbers = 0;
        for (int i = 0; i < 2; i++) {
            String url = (String) pictures.getAdapter().getItem(i);
            assertTrue(url.startsWith("http://127.0.0.1:" + server.server().getPort() + "/Uploads/"));
            try (InputStream in = new URL(url).openStream()) {
                byte[] body = new byte[64];
                // Each upload is PNG.length + 1 bytes, 12 + 1 = 13, so one read into 64 bytes is
                // expected to return the whole body.
                int n = in.read(body);
                assertEquals(Pictures.PNG.length + 1, n);
                // The last byte is the photo's number, so each photo sets its own bit: photos 1
                // and 3 give 2 + 8 = 10, while a photo sent twice, 2 + 2 = 4, would not match.
                photoNumbers += 1 << body[n - 1];
            }
        }
        // photos 1 and 3; the deleted photo 2 was not sent
        assertEquals((1 << 1) + (1 << 3), photoNumbers);
    }

    @Test
    public void noMorePhotosThanTheLimitArePicked() {
        // ImagePicker is a shared instance, so its loader and limit of 3 must be set before the
        // picker activity is built.
        ImagePicker.getInstance().setImageLoader(new GlideImageLoader());
        ImagePicker.getInstance().setSelectLimit(3);
        ImageGridActivity picker = picker(new Intent(RuntimeEnvironment.getApplication(), ImageGridActivity.class));
        // The fourth pick goes over the limit of 3, shows the toast and is not selected.
        pick(picker, 1, 2, 3, 4);

        assertEquals("最多选择3张图片", ShadowToast.getTextOfLatestToast());
        picker.findViewById(R.id.btn_ok).performClick();
        // The picker returns its chosen items as a serializable list in the result intent.
        List<?> items = (List<?>) shadowOf(picker).getResultIntent().getSerializableExtra("extra_result_items");
        assertEquals(3, items.size());
    }

    @Test
    public void onlyASavedHandlingIsReportedAsSaved() throws Exception {
        login("service", "Serv@1234", "", true);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), FaultDetailActivity.class)
                .putExtra("FailureRecID", "2").putExtra("DealType", "").putExtra("FailureRank", "3").putExtra("OpeName", "service");
        final FaultDetailActivity detail = Robolectric.buildActivity(FaultDetailActivity.class, start).setup().get();
        await(() -> detail.tv_CarNo.getText().toString().equals("闽D34567"));
        server.awaitAnswers("37", 2); // the screen asks twice; a later answer puts back the stored remark
        detail.et_Remarks.setText("已试车");
        detail.btn_save.performClick();
        // A successful save shows a dialog, and await returns once one exists.
        await(() -> ShadowDialog.getLatestDialog());

        // Clearing Robolectric's dialog record means a later dialog could only come from the
        // refused save.
        ShadowDialog.reset();
        // From here on the server answers the handler keyed "38" with success false.
        server.server().on("38", p -> "{\"success\":false}");
        detail.btn_save.performClick();
        server.awaitAnswers("38", 2); // the refusal has come and been handled
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aTappedRowLeavesTheChosenRankForLaterLoads() throws Exception {
        login("service", "Serv@1234", "", true);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final FaultQueryFragment list = new FaultQueryFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        final TextView notDealt = (TextView) host.findViewById(R.id.hasnot_deal);
        await(() -> notDealt.getText().toString().equals("未处理（14）"));
        host.findViewById(R.id.most_button).performClick();
        host.findViewById(R.id.fault_all).performClick();
        host.findViewById(R.id.btn_query1).performClick();
        // After querying all ranks, the unhandled label changes away from 14; await keeps polling
        // until it does and returns the new text.
        final String allRanks = await(() -> notDealt.getText().toString().equals("未处理（14）") ? null : notDealt.getText().toString());

        layout(host, 5000);
        ((RecyclerView) host.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(0).itemView.performClick();
        list.onRefreshing();
        await(() -> list.mAdapter.getItemCount() - 1 == 10);
        assertEquals(allRanks, notDealt.getText().toString());
    }
}
