/*
 * Shows one fault record and lets the user log how it was handled. On creation it configures the
 * shared image picker, reads the record's ID, rank and handling state from the launch intent, and
 * asks a web service (project 37) for the record's rows, which fill the detail views and the
 * handling-history count. The user picks handled or not handled, writes a remark and may attach up
 * to three images. Saving builds a '#'-separated handling entry, uploads any images first, then
 * sends everything to project 38. selImageList and picPath are kept in the same order, so an
 * image's position in the grid matches its upload path.
 */
package cn.pelmeto.longyi.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.pelmeto.longyi.AppContext;
import cn.pelmeto.longyi.R;
import cn.pelmeto.longyi.adapter.ImagePickerAdapter;
import cn.pelmeto.longyi.base.BaseActivity;
import cn.pelmeto.longyi.base.ImageItem;
import cn.pelmeto.longyi.base.Utility;
import cn.pelmeto.longyi.base.WebServiceUtils_Java;
import cn.pelmeto.longyi.imagePicker.ImagePicker;
import cn.pelmeto.longyi.imagePicker.Loader.GlideImageLoader;
import cn.pelmeto.longyi.imagePicker.Loader.SelectDialog;
import cn.pelmeto.longyi.imagePicker.view.CropImageView;
import cn.pelmeto.longyi.imagePicker.view.ImageGridActivity;
import cn.pelmeto.longyi.ui.DealHistoryActivity;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for both buttons and the image grid. It is also the item listener for
 * ImagePickerAdapter, whose add tile reports position IMAGE_ITEM_ADD.
 */
public class FaultDetailActivity extends BaseActivity implements View.OnClickListener, ImagePickerAdapter.OnRecyclerViewItemClickListener {

	Button btn_save;
	Button btn_dealhistory;
	EditText et_Remarks;
	TextView tv_Company;
	TextView tv_speed;
	TextView tv_Roundspeed;
	TextView tv_position;
	TextView tv_Fault_name;
	TextView tv_Fault_Reason;
	TextView tv_Fault_suggest;
	TextView tv_Fault_level;
	TextView tv_Happen_time;
	TextView tv_ComLinkName;
	TextView tv_COmPhone;
	TextView tv_deal;
	TextView tv_CarNo;
	TextView tv_ManufactureID;
	TextView tv_DeviceNo;
	TextView tv_CurPosition;
	TextView tv_dealtip;
	RadioGroup radioGroup;
	RadioButton has_deal1;
	RadioButton hasnot_deal1;
	ImageView signet1,level_image;
	private ImagePickerAdapter adapter;
	/**
	 * Number of rows in the last server reply, set in handleFaultData.
	 */
	int result_size;
	int[] deal_type = new int[]{0, 1, 2, 3, 4};
	String FailureRecID = "";
	String SendTime = "";
	String DealComment = "";
	String DealType = "";
	/**
	 * Defaults to "2" so that saving without touching the radio group records 已处理, which matches
	 * the default Dealtype_name below.
	 */
	String DealType_now = "2";
	String Operatorname = "";
	String DealTime = "";
	String OperatoreName = "";
	String DealInfo = "";
	String FailureRank = "";
	String PictureAddress = "";
	String OpeName;
	JSONArray vehicle_list;
	int OperatorID;
	int SaveState;
	/**
	 * Sent as the fourth value in SaveFaultDetailInfo; it starts at 2 and onClick sets it to 1
	 * before any save.
	 */
	int flag = 2;
	String Dealtype_name = "已处理";
	SimpleDateFormat formatter;
	private static String requestURL = "http://upload.service-host.example:7216/UploadsHandler.ashx"; // 上传地址
	private static final String TAG = "uploadImage";

	@Override
	protected int getContentView() {
		return R.layout.activity_fault_detail;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The picker is configured before initWidget builds the adapter, and initData runs last,
		// so every view is set up before server data can arrive.
		super.onCreate(savedInstanceState);

		//初始化图片控件
		initImagePicker();
		initWidget();
		initData();

	}

	/**
	 * 初始化图片选择器
	 */

	public static final int IMAGE_ITEM_ADD = -1;
	public static final int REQUEST_CODE_SELECT = 100;
	public static final int REQUEST_CODE_PREVIEW = 101;
	private ArrayList<ImageItem> selImageList; //当前选择的所有图片
	/**
	 * Caps both the adapter's grid and the picker's selection limit.
	 */
	private int maxImgCount = 3;               //允许选择图片最大数
	RecyclerView recyclerView;

	private void initImagePicker() {
		// ImagePicker is a singleton, so these settings apply to every screen that opens
		// ImageGridActivity afterwards. onItemClick later lowers the select limit.
		ImagePicker imagePicker = ImagePicker.getInstance();
		imagePicker.setImageLoader (new GlideImageLoader());   //设置图片加载器
		imagePicker.setShowCamera (true);                      //显示拍照按钮
		imagePicker.setCrop (true);                            //允许裁剪
		imagePicker.setSaveRectangle (true);                   //是否按矩形区域保存
		imagePicker.setSelectLimit (maxImgCount);              //选中数量限制
		imagePicker.setStyle (CropImageView.Style.RECTANGLE);  //裁剪框的形状
		imagePicker.setFocusWidth (800);                       //裁剪框的宽度。单位像素
		imagePicker.setFocusHeight (800);                      //裁剪框的高度。单位像素
		imagePicker.setOutPutX (1000);                         //保存文件的宽度。单位像素
		imagePicker.setOutPutY (1000);                         //保存文件的高度。单位像素
	}

	@Override
	protected void initWidget() {

		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// The launch intent must carry extras with DealType and FailureRank, because equals is
		// called on both below.
		FailureRecID = bundle.getString("FailureRecID");
		OpeName =  bundle.getString("OpeName");
		DealType = bundle.getString("DealType");
		FailureRank = bundle.getString("FailureRank");

		// "1" and "2" each pick a stamp image. Any other value hides the stamp.
		if(DealType.equals("1")){
			signet1.setBackgroundResource(R.drawable.icon_fault_wxcl);
		}
		else if(DealType.equals("2")){
			signet1.setBackgroundResource(R.drawable.icon_fault_cl);
		}
		else {
			signet1.setVisibility(View.GONE);
		}

		// Ranks "1" to "3" set the label text, a colour shared with the car number, and a badge.
		// Other ranks leave these views as they are.
		if(FailureRank.equals("1")){
			tv_Fault_level.setText("一级故障");
			tv_Fault_level.setTextColor(getResources().getColor(R.color.rankcolor_one));
			tv_CarNo.setTextColor(getResources().getColor(R.color.rankcolor_one));
			level_image.setBackgroundResource(R.drawable.icon_card_one);
		}
		else if(FailureRank.equals("2")){
			tv_Fault_level.setText("二级故障");
			tv_Fault_level.setTextColor(getResources().getColor(R.color.rankcolor_two));
			tv_CarNo.setTextColor(getResources().getColor(R.color.rankcolor_two));
			level_image.setBackgroundResource(R.drawable.icon_card_two);
		}
		else if(FailureRank.equals("3")){
			tv_Fault_level.setText("三级故障");
			tv_Fault_level.setTextColor(getResources().getColor(R.color.rankcolor_three));
			tv_CarNo.setTextColor(getResources().getColor(R.color.rankcolor_three));
			level_image.setBackgroundResource(R.drawable.icon_card_three);
		}
		// Falls back to 0 when no operator ID is stored. SaveFaultDetailInfo sends this value
		// unescaped.
		OperatorID = AppContext.get("OperatorID", 0);
		btn_dealhistory.setOnClickListener(this);
		btn_save.setOnClickListener(this);

		//初始化图片列表和适配器
		RecyclerView recyclerView = (RecyclerView) this.findViewById (R.id.recyclerView);
		// The adapter is given this list. onActivityResult later adds to it and passes it back
		// through setImages.
		selImageList = new ArrayList<ImageItem> ();
		adapter = new ImagePickerAdapter(this, selImageList, maxImgCount);
		adapter.setOnItemClickListener (this);
		// Three columns, matching maxImgCount, so all images fit in one row.
		recyclerView.setLayoutManager (new GridLayoutManager(this, 3));
		recyclerView.setHasFixedSize (true);
		recyclerView.setAdapter (adapter);

		tv_CarNo.getPaint().setFakeBoldText (true);
		tv_Fault_level.getPaint().setFakeBoldText (true);
		btn_save.getPaint ().setFakeBoldText (true);

		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				// The code and the label change together: code "2" goes with 已处理 and code "1" with
				// 不处理. onClick copies the code into DealType and puts the label into DealInfo.
				if(checkedId==has_deal1.getId()){//已处理
					DealType_now = "2";
					Dealtype_name = "已处理";
					}
				else if(checkedId==hasnot_deal1.getId()){//不处理
					DealType_now = "1";
					Dealtype_name = "不处理";
					}
			}

		});
		Date date = new Date();
		formatter = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
		// Taken once, when the screen opens. Every save and every uploaded picture address from
		// this screen uses this time, not the moment of saving.
		DealTime = formatter.format(date);

	}



	// 动态显示选择窗口
	private SelectDialog showDialog(SelectDialog.SelectDialogListener listener, java.util.List<String> names) {
		SelectDialog dialog = new SelectDialog (this, R.style.transparentFrameWindowStyle, listener, names);
		// The dialog is shown only while the activity is still alive, but it is returned either
		// way.
		if (!this.isFinishing ()) {
			dialog.show ();
		}
		return dialog;
	}
	//最近删除的图片位置
	int ImageLength;

	public void deleteImage(int position) {
		ImageLength = position;
		// Removes the same index from both lists, which keeps each grid position paired with its
		// upload path.
		selImageList.remove(position);
		picPath.remove(position);
	}
	@Override
	public void onItemClick(View view, int position) {
		// Only the add tile (position -1) is handled. Taps on existing images do nothing here.
		switch (position) {
			case IMAGE_ITEM_ADD:
				List<String> names = new ArrayList<> ();
				names.add ("拍照");
				names.add ("相册");
				showDialog (new SelectDialog.SelectDialogListener () {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						switch (position) {
							case 0: // 直接调起相机
								//打开选择,本次允许选择的数量
								ImagePicker.getInstance ().setSelectLimit (maxImgCount - selImageList.size ());
								Intent intent = new Intent (FaultDetailActivity.this, ImageGridActivity.class);
								// Tells ImageGridActivity to open the camera at once instead of
								// the gallery grid.
								intent.putExtra (ImageGridActivity.EXTRAS_TAKE_PICKERS, true); // 是否是直接打开相机
								startActivityForResult (intent, REQUEST_CODE_SELECT);
								break;
							case 1:
								//打开选择,本次允许选择的数量
								ImagePicker.getInstance ().setSelectLimit (maxImgCount - selImageList.size ());
								Intent intent1 = new Intent (FaultDetailActivity.this, ImageGridActivity.class);
								startActivityForResult (intent1, REQUEST_CODE_SELECT);
								break;
							default:
								break;
						}
					}
				}, names);
				break;
		}
	}


	ArrayList<ImageItem> images = null;
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult (requestCode, resultCode, data);

		// Only results carrying picked items for a REQUEST_CODE_SELECT request are used. Any other
		// result leaves both lists untouched.
		if (resultCode == ImageGridActivity.RESULT_CODE_ITEMS) {
			if (data != null && requestCode == REQUEST_CODE_SELECT) {

				images = (ArrayList<ImageItem>) data.getSerializableExtra(ImageGridActivity.EXTRA_RESULT_ITEMS); //获取图片

				if (images != null) {
					selImageList.addAll (images);
					adapter.setImages (selImageList);//选中的图片

					Log.e(TAG, "uri = "+  data.getData());

					// 按当前选择的全部图片重建上传路径
					picPath.clear();
					for (int i=0;i<selImageList.size();i++){
						String path = selImageList.get(i).path;
						picPath.add(path);
					}

				}
			}
		}
	}




	@Override
	protected void initData() {
		requestServerData ();
	}

	void requestServerData(){

		HashMap<String,String> params = new HashMap ();
		// The single query parameter is the record ID alone. The reply comes back through the
		// callback into handleFaultData.
		String paras = String.format("%s",FailureRecID);
		params.put("projectnum","37");
		params.put("paras",paras);
		WebServiceUtils_Java.callWebService ("https://api.service-host.example/DbWs.asmx","GetJson",params,new WebServiceUtils_Java.WebServiceCallBack(){
			@Override
			public void callBack(String result) {
				handleFaultData(result);
			}
		});
	}



	void handleFaultData(String result){

		Log.i ("FA", result);
		// An empty reply or the service's empty marker leaves every view unchanged.
		if(result.isEmpty() || result.equals("anyType{}")||result == null || result.isEmpty()){

		}else {
			try {
				JSONObject json_temp = new JSONObject(result);
				vehicle_list = json_temp.getJSONArray("ds");
				result_size = vehicle_list.length();//结果值的长度值:如果有2条，这是length值为2;
				int Deal_count = 0;
				// Counts history entries by splitting each row's DealInfo on ';'. For rows "a;b"
				// and "c" the total is 2 + 1 = 3, giving 处理历史(3). A row whose DealInfo is empty or
				// "null" sets the running count back to 0.
				for(int i=0; i<result_size; i++) {
					JSONObject obj = vehicle_list.getJSONObject(i);
					String DealInfo = obj.getString("DealInfo");

					if(DealInfo.equals("") || DealInfo.equals("null")){
						Deal_count = 0;
					}
					else {
						// org.json's getString returns the text "null" for JSON null values, which
						// is why "null" is compared here and below.
						if (DealInfo != null) {
							Deal_count = Deal_count + obj.getString("DealInfo").split(";").length;
						}
					}
				}
				// The history button is made visible only when there are entries. With zero
				// entries its text is updated but its visibility stays as the layout set it.
				if(Deal_count>0){
					btn_dealhistory.setVisibility (View.VISIBLE);
					btn_dealhistory.getPaint().setFakeBoldText (true);
					btn_dealhistory.setText ("处理历史"+"("+Deal_count+")");
				}
				else if (Deal_count==0){
					btn_dealhistory.setText ("处理历史"+"("+Deal_count+")");
				}

				// All detail fields come from the first row only. An empty "ds" array throws here
				// and is caught below.
				JSONObject fault = vehicle_list.getJSONObject(0);
				tv_ManufactureID.setText(fault.getString("ManufactureID"));
				tv_DeviceNo.setText(fault.getString("DeviceNo"));
				tv_ComLinkName.setText(fault.getString("ComLinkName"));
				tv_COmPhone.setText (fault.getString("COmPhone"));
				tv_CarNo.setText(fault.getString("CarNo"));
				tv_Company.setText(fault.getString("ComName"));
				tv_Happen_time.setText(fault.getString("GpsDateTime"));
				tv_speed.setText(fault.getString("Speed"));
				tv_Roundspeed.setText(fault.getString("EngineRev"));
				// A missing or null position is shown as 未定位.
				if(!fault.getString("FailurePosition").equals("")&&!fault.getString("FailurePosition").equals("null"))
				{tv_position.setText(fault.getString("FailurePosition"));}
				else {tv_position.setText("未定位");}
				if(!fault.getString("LastPosition").equals("")&&!fault.getString("LastPosition").equals("null")){
					tv_CurPosition.setText(fault.getString("LastPosition"));
				}
				else {tv_CurPosition.setText("未定位");}
				tv_Fault_name.setText(fault.getString("FailureDesc"));
				tv_Fault_Reason.setText(fault.getString("FailureReason"));
				tv_Fault_suggest.setText(fault.getString("DealWay"));
				et_Remarks.setText (fault.getString("DealComment"));
				Operatorname = fault.getString("OperatoreName ");
				FailureRank = fault.getString("FailureRank");


			}catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Uses the stream's available() as the file size. It returns 0 and logs when the file does not
	 * exist.
	 */
	public static long getFileSize(File file) throws Exception
	{
		long size = 0;

		if (file.exists()){

			FileInputStream fis = null;

			fis = new FileInputStream(file);

			size = fis.available();

		}

		else{

			Log.e("获取文件大小","文件不存在!");

		}

		return size;
	}
	/**
	 * Scales by powers of 1024 and keeps two decimals. For example, 1536 bytes is 1536 / 1024.0 =
	 * 1.5, shown as "1.50K", and 500 bytes is shown as "500.00B".
	 */
	public String formatFileSize(long size){

		String FileSize=null;
		DecimalFormat df = new DecimalFormat("#.00");

		if(size<1024){
			FileSize=df.format((double)size) + "B";
		}

		else if (size<1048576L){

			FileSize=df.format(size/1024.0) + "K";
		}
		else if(size<1073741824L){
			FileSize=df.format(size/1048576.0) + "M";
		}
		else {
			FileSize=df.format(size/1073741824.0) + "G";
		}

		return FileSize;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			// The record ID is put in the intent twice, once directly and once through the bundle,
			// under the same key.
			case R.id.btn_dealhistory:
				Intent intent = new Intent ();
				intent.putExtra("FailureRecID",FailureRecID);
				intent.setClass (mContext,DealHistoryActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString ("FailureRecID",FailureRecID);
				intent.putExtras (bundle);
				startActivity (intent);
				break;

			case R.id.btn_save:
				flag = 1;
				DealComment = et_Remarks.getText().toString();
				// An empty remark shows the tip and sends nothing.
				if(DealComment!=null && !DealComment.equals ("")){
				if(DealComment != null || DealComment != ""){

					tv_dealtip.setVisibility(View.GONE);
                    String oValue  = DealComment;
                    StringBuffer sb = new StringBuffer();

                    // ';' becomes a full-width '；' and '#' becomes "&JINHAO". '#' separates the
                    // fields of DealInfo and ';' separates entries when handleFaultData counts
                    // history. DealInfo is rebuilt on every pass, so after the loop it holds the
                    // whole escaped remark. For example, "a;b#c" becomes "#<DealTime>#已处理#a；bc"
                    // with "&JINHAO" in place of the '#'.
                    for(int i = 0; i<oValue.length(); ++i) {
                        if (oValue.charAt(i) == ';') {
                            sb.append('；');
                        } else if(oValue.charAt (i)=='#'){
								sb.append ("&JINHAO");
							}
							else {
                            sb.append(oValue.charAt(i));
                        }
						DealInfo = "#"+DealTime+"#"+Dealtype_name+"#"+sb;
                        System.out.println(oValue);
                    }

					DealType = DealType_now;
					AsyncHttpClient client = new AsyncHttpClient();
					RequestParams params = new RequestParams();

					// Files are sent under the keys file1, file2 and so on, in picPath order.
					int i =0;
					if(picPath.size ()>0){
						try {
							while (i < picPath.size ()) {
								int a = i+1;
								params.put("file"+String.valueOf (a),new File(picPath.get (i)));
								File file = new File(picPath.get (i));
								// The limit is 5 × 1024 × 1024 = 5,242,880 bytes. A larger file
								// only triggers this toast, because it was already added to params
								// above.
								if(getFileSize(file)>1024*1024*5){
									View toastRoot = getLayoutInflater().inflate(R.layout.my_toast,null);
									Toast toast = new Toast(getApplicationContext());
									toast.setView(toastRoot);
									TextView tv = (TextView)toastRoot.findViewById(R.id.TextViewInfo);
									tv.setText("附件不大于5M");
									toast.setDuration(1000);
									toast.setGravity(Gravity.CENTER,0,0);
									toast.show();
								}
								i++;
							}
						} catch (FileNotFoundException e) {
						} catch (Exception e) {
							e.printStackTrace();
						}
						// The post is made even if an exception stopped the loop early, using
						// whatever files were added before it.
						client.post(Utility.serverUrl(requestURL), params, new JsonHttpResponseHandler() {
							@Override
							public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
								try {
									JSONArray jsonArray = response.getJSONArray("files");
									int picLength = jsonArray.length();
									// Each returned file name is prefixed with DealTime and a
									// comma. Two files f1 and f2 become "T,f1;T,f2" after
									// listToString.
									for (int j=0;j<picLength;j++){
										String file = (String) jsonArray.get(j);
										String str = DealTime+","+file;
										pictureAddresses.add(str);

									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
								// The record is saved only from this success callback, so saving
								// always waits for the upload to finish.
								PictureAddress= listToString(pictureAddresses);
								SaveFaultDetailInfo();
							}

							@Override
							public void onSuccess(int statusCode, Header[] headers, JSONArray response) {

							}
						});
					}
					else {

						// With no images, PictureAddress keeps its current value, which starts as
						// "".
						SaveFaultDetailInfo();
					}
				}
				}
				else {
					tv_dealtip.setVisibility(View.VISIBLE);
				}
				System.out.println(PictureAddress);
				break;
			default:
				break;
		}
	}
	private List<String> picPath = new ArrayList<>();
	private List<String> pictureAddresses = new ArrayList<>();

	/**
	 * Confirms a successful save. The dialog's own button only closes it.
	 */
	private void showDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_define, null);
		builder.setView(view);
		final AlertDialog dialog = builder.show();
		TextView tip_detail = (TextView) view.findViewById(R.id.tip_detail);
		TextView bt_kowon = (TextView) view.findViewById(R.id.kown);
		tip_detail.getPaint().setFakeBoldText(true);
		bt_kowon.getPaint().setFakeBoldText(true);
		bt_kowon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

	}

	private void onloading(){
		View toastRoot = getLayoutInflater().inflate(R.layout.my_toast,null);
		Toast toast = new Toast(mContext);
		toast.setView(toastRoot);
		TextView tv = (TextView)toastRoot.findViewById(R.id.TextViewInfo);
		tv.setText("正在提交");
		toast.setGravity(Gravity.CENTER,0,0);
		toast.show();
	}

	private static String escapeQuotes(String value) {
		// Doubles single quotes so each value stays inside its quoted slot. For example, it's
		// becomes it''s.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Joins the items with ';' and no trailing separator, so ["a","b","c"] gives "a;b;c". A null
	 * or empty list gives "".
	 */
	public static String listToString(List<String> list) {
		StringBuilder sb = new StringBuilder();
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				if (i < list.size() - 1) {
					sb.append(list.get(i) + ";");
				} else {
					sb.append(list.get(i));
				}
			}
		}
		return sb.toString();
	}

	private void SaveFaultDetailInfo(){

		HashMap<String,String> params = new HashMap <> ();
		// Builds eight quoted values separated by commas, in a fixed order. OperatorID and flag
		// are integers and go in without escaping.
		String paras = String.format("'%s','%s','%s','%s','%s','%s','%s','%s'",escapeQuotes(FailureRecID),OperatorID,escapeQuotes(OpeName),flag,
				escapeQuotes(DealTime),escapeQuotes(DealType),escapeQuotes(DealInfo),escapeQuotes(PictureAddress));
		params.put("projectnum","38");
		params.put("paras",paras);
		WebServiceUtils_Java.callWebService("https://api.service-host.example/DbWs.asmx", "GetJson", params, new WebServiceUtils_Java.WebServiceCallBack() {
			@Override
			public void callBack(String result) {
				try {
					// Only a reply whose "success" is true shows the dialog. A false flag or an
					// unparsable reply falls through to the error log.
					if (new JSONObject(result).getBoolean("success")) {
						showDialog();
						return;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Log.i ("TAG","ERROR");
			}
		});

	}
}
