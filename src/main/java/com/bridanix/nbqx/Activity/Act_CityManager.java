/*
 * Lists the cities saved in the local Citytq table and lets the user delete any city except the
 * first one. onCreate builds the DAO chain before initView, because initView reads the table
 * straight away. The rows are copied into data, which the adapter shows. Each delete changes the
 * table, data and the adapter's view together, so all three stay in step. The city weather screen
 * opens a database of the same name, so it sees these deletions the next time it reads the table.
 */
package com.bridanix.nbqx.Activity;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.greendao.Citytq;
import com.example.greendao.CitytqDao;
import com.example.greendao.DaoMaster;
import com.example.greendao.DaoSession;
import com.bridanix.nbqx.Adapters.RecyclerAdapter;
import com.bridanix.nbqx.Adapters.RecyclerHolder;
import com.bridanix.nbqx.Base.BaseActivity;
import com.bridanix.nbqx.R;
import com.bridanix.nbqx.Views.DividerLine;

import java.util.ArrayList;
import java.util.List;

public class Act_CityManager extends BaseActivity {

    private RecyclerView rv_cityManager;
    private List<Citytq> data;
    private RecyclerAdapter<Citytq> adapter ;

    private SQLiteDatabase db;
    private DaoMaster.DevOpenHelper devOpenHelper;
    private DaoMaster daoMaster;
    private DaoSession daoSession;
    private CitytqDao citytqDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_city_manager);

        devOpenHelper = new DaoMaster.DevOpenHelper(getApplicationContext(), "Citytq",null);
        db = devOpenHelper.getWritableDatabase();
        daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();
        // The DAO has to be ready before initView, which queries it at once.
        citytqDao = daoSession.getCitytqDao();
        initView();
    }

    private void initView() {
        initTitle("城市管理");
        rv_cityManager = (RecyclerView) find(R.id.rv_cityManager);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        rv_cityManager.setLayoutManager(linearLayoutManager);
        DividerLine dividerLine = new DividerLine(0);
        dividerLine.setColor(getResources().getColor(R.color.grey_line));
        dividerLine.setSize(1);
        rv_cityManager.addItemDecoration(dividerLine);
        data = new ArrayList<>();
        // Ordering by Id ascending puts the lowest id at position 0, which is the row whose delete
        // button the binder hides.
        List<Citytq> list = citytqDao.queryBuilder().orderAsc(CitytqDao.Properties.Id).list();
        data.addAll(list);
        // Visibility is set in both branches because holders are recycled: a holder that once
        // showed row 0 may later show another row, and the reverse.
        adapter = new RecyclerAdapter<Citytq>(this,R.layout.item_search_city,data) {
            @Override
            public void onBindData(final RecyclerHolder holder, final Citytq model, int position) {
                ((TextView)holder.getView(R.id.tv_cityName)).setText(model.getCityName());
                // the first entry is the located city and cannot be deleted
                if (position == 0){
                    holder.getView(R.id.btn_delete).setVisibility(View.GONE);
                } else
                {
                    holder.getView(R.id.btn_delete).setVisibility(View.VISIBLE);
                    holder.getView(R.id.btn_delete).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The row is looked up again by CityId rather than deleting model
                            // itself; get(0) takes the first match, so if two rows share a city
                            // id, one tap deletes only one of them.
                            Citytq citytq = citytqDao.queryBuilder().where(CitytqDao.Properties.CityId.eq(model.getCityId())).list().get(0);
                            citytqDao.delete(citytq);
                            // data is changed before notifyItemRemoved, so the item count the
                            // adapter reports already matches the list when the RecyclerView asks
                            // for it.
                            data.remove(holder.getAdapterPosition());
                            int position = holder.getAdapterPosition();
                            notifyItemRemoved(position);
                        }
                    });
                }

            }
        };
        rv_cityManager.setAdapter(adapter);
    }
}
