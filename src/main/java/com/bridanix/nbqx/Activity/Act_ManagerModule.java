/*
 * Lists the Menu rows whose IsAdd property equals the string "false" from a greenDAO database
 * named "Menu", and lets the user tick or untick each one. A check mark is shown as selected when
 * a row's DeleteFlag is 0. Tapping a row flips the mark and writes the new DeleteFlag back to the
 * database (0 when selected, 1 when not). onCreate must open the database and set menuDao before
 * initView runs, because initView queries it straight away.
 */
package com.bridanix.nbqx.Activity;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.greendao.DaoMaster;
import com.example.greendao.DaoSession;
import com.example.greendao.Menu;
import com.example.greendao.MenuDao;
import com.bridanix.nbqx.Adapters.RecyclerAdapter;
import com.bridanix.nbqx.Adapters.RecyclerHolder;
import com.bridanix.nbqx.Base.BaseActivity;
import com.bridanix.nbqx.BuildConfig;
import com.bridanix.nbqx.R;
import com.bridanix.nbqx.Views.DividerLine;

import java.util.ArrayList;
import java.util.List;

//模块管理
public class Act_ManagerModule extends BaseActivity {

    private RelativeLayout rl_title;
    private RecyclerView rv_managerModule;
    private RecyclerAdapter<Menu> adapter;
    private List<Menu> itemList = new ArrayList<>();
    /**
     * Static, so it holds the DAO from the most recent onCreate of any instance of this activity.
     */
    public static MenuDao menuDao;
    private SQLiteDatabase db;
    private DaoSession daoSession;
    private DaoMaster daoMaster;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_manager_module);

        DaoMaster.DevOpenHelper devOpenHelper = new DaoMaster.DevOpenHelper(this,
                "Menu", null);
        db = devOpenHelper.getWritableDatabase();
        daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();
        // The DAO has to be ready before initView, which runs the query and wires the click
        // handler that writes through it.
        menuDao = daoSession.getMenuDao();
        initView();
    }

    private void initView() {
        initTitle("模块管理");
        rl_title = (RelativeLayout) find(R.id.rl_title);
        // The switch value is BuildConfig.version (2), so the blue title background is always
        // applied and the default branch never runs.
        switch (BuildConfig.version) {
            case 2:
            case 3:
                rl_title.setBackgroundColor(getResources().getColor(R.color.base_blue));
                break;
            default:
                break;
        }

        // The list is read once when the screen is built; toggles write to the database but do not
        // reload this list.
        itemList = menuDao.queryBuilder().where(MenuDao.Properties.IsAdd.eq("false")).list();
        rv_managerModule = (RecyclerView) find(R.id.rv_managerModule);
        DividerLine dividerLine = new DividerLine(0);
        dividerLine.setSize(1);
        dividerLine.setColor(getResources().getColor(R.color.grey_line));
        rv_managerModule.addItemDecoration(dividerLine);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rv_managerModule.setLayoutManager(linearLayoutManager);
        adapter = new RecyclerAdapter<Menu>(this, R.layout.item_manager_module, itemList) {
            @Override
            public void onBindData(RecyclerHolder holder, Menu model, int position) {
                ((TextView) holder.getView(R.id.tv_name)).setText(model.getModuleName());
                // DeleteFlag 0 shows the mark as selected, and any other value shows it
                // unselected, matching the values the click handler writes.
                if (model.getDeleteFlag()==0){
                    holder.getView(R.id.iv_check).setSelected(true);
                }else {
                    holder.getView(R.id.iv_check).setSelected(false);
                }
            }
        };
        adapter.setOnItemClickListener(new RecyclerAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                ImageView imageView = (ImageView) view.findViewById(R.id.iv_check);
                TextView textView = (TextView) view.findViewById(R.id.tv_name);
                // The mark is flipped first, so the branches below test the new state. Example: a
                // row showing unselected (DeleteFlag 1) is tapped, becomes selected, and
                // DeleteFlag 0 is stored.
                imageView.setSelected(!imageView.isSelected());
                if (imageView.isSelected()) {
                    String text = textView.getText().toString();
                    // The row is found by the name shown in the item, not by list position, and
                    // the first match is used; the lookup relies on at least one row having that
                    // name.
                    List<Menu> list = menuDao.queryBuilder().where(MenuDao.Properties.ModuleName.eq(text)).list();
                    Menu entity = list.get(0);
                    entity.setDeleteFlag(0);
                    // insertOrReplace writes the entity back under its key, so the existing row is
                    // overwritten rather than duplicated.
                    menuDao.insertOrReplace(entity);

                } else if (!imageView.isSelected()) {
                    String text = textView.getText().toString();
                    List<Menu> list = menuDao.queryBuilder().where(MenuDao.Properties.ModuleName.eq(text)).list();
                    Menu entity = list.get(0);
                    entity.setDeleteFlag(1);
                    menuDao.insertOrReplace(entity);
                }
            }
        });
        rv_managerModule.setAdapter(adapter);


    }
}
