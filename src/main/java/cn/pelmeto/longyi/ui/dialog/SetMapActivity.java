/*
 * Lets the user pick which map provider the app uses, then closes. On opening it selects the
 * button matching MapTools.getMapType; a tap on either button stores the choice under
 * AppConfig.KEY_MAP_TYPE and rebuilds the application's shared map object.
 */
package cn.pelmeto.longyi.ui.dialog;

import android.view.View;
import android.widget.RadioGroup;

import cn.pelmeto.longyi.AppConfig;
import cn.pelmeto.longyi.AppContext;
import cn.pelmeto.longyi.R;
import cn.pelmeto.longyi.base.BaseActivity;
import cn.pelmeto.longyi.widget.map.MapTools;
import cn.pelmeto.longyi.widget.map.MapType;

/**
 * 地图设置：选择百度地图或谷歌地图，保存到key_map_type（"1"百度，"2"谷歌），之后打开的地图界面都使用它
 */
public class SetMapActivity extends BaseActivity implements View.OnClickListener {
    @Override
    protected int getContentView() {
        return R.layout.activity_setmap;
    }

    @Override
    protected void initWidget() {
        // 未设置时选中按语言决定的地图
        ((RadioGroup) findViewById(R.id.rg_map)).check(MapTools.getMapType(this) == MapType.Baidu ? R.id.rb_baidu : R.id.rb_google);
        // The listeners sit on the buttons, not on the RadioGroup, so tapping the button that is
        // already checked still saves and closes.
        findViewById(R.id.rb_baidu).setOnClickListener(this);
        findViewById(R.id.rb_google).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any view other than rb_baidu counts as Google, so it stores "2".
        AppContext.set(AppConfig.KEY_MAP_TYPE, v.getId() == R.id.rb_baidu ? "1" : "2");
        // 共用的地图对象按新设置重建
        ((AppContext) getApplication()).getMap(this).ChangeMap();
        // One tap is the whole interaction: the screen closes right after saving.
        finish();
    }
}
