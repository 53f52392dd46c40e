/*
 * Lists the folders of one album in a staggered grid and opens the tapped folder in either a
 * selection screen or a plain photo screen. The album path, the album's actual id and a
 * "true"/"false" selection flag arrive as intent extras. The folder list is read from folders.txt
 * under that path, and each entry holds the folder name before a "¦" separator. Tapping a folder
 * passes the folder name and both album values on to the next screen.
 */
package com.calvevo.main.calvevo;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;

import com.etsy.android.grid.StaggeredGridView;
import com.calvevo.main.calvevo.adapter.AlbumFolderAdapter;

public class AlbumFolderActivity extends AppCompatActivity implements AdapterView.OnItemClickListener{


    private StaggeredGridView mGridView;

    private AlbumFolderAdapter mAdapter;
    Toolbar mToolbar;

    private String albumId="",AlbumIDActual="";
    private String[] strArrayAlbumFolder;

    private String isForSelection = "false";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window's content out of screenshots and off non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_album_folder);
        toolbarManage();

        albumId = getIntent().getExtras().getString("AlbumId");
        AlbumIDActual = getIntent().getExtras().getString("AlbumIDActual");
        isForSelection = getIntent().getExtras().getString("isForSelection");



        strArrayAlbumFolder = Utility.getDataFromFilePath(albumId+"/folders.txt");

        setBodyUI();

    }

    private void toolbarManage() {
        {
            mToolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(mToolbar);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
            mToolbar.findViewById(R.id.txtBackFromFolder).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    private void setBodyUI() {
        mGridView = (StaggeredGridView) findViewById(R.id.grid_view);

        mGridView.setOnItemClickListener(this);

        // The last entry of the folder list is not shown
        String[] newlatest = new String[strArrayAlbumFolder.length-1];
        // newlatest keeps indexes 0 to length-2 of the full array, so a grid position is also a
        // valid index into strArrayAlbumFolder. With 4 entries the grid shows 3, and position 2
        // reads entry 2. The array needs at least one entry for the new size to be non-negative.
        for(int i=0;i<newlatest.length;i++)
            newlatest[i] = strArrayAlbumFolder[i];

        mAdapter = new AlbumFolderAdapter(AlbumFolderActivity.this, R.layout.row_folder_album, newlatest,albumId);
        mGridView.setAdapter(mAdapter);


    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle _bundle = new Bundle();
        // Only the part before the first "¦" is passed on, so "Wedding¦12" yields "Wedding".
        _bundle.putString("FolderName", strArrayAlbumFolder[position].split("¦")[0]);
        _bundle.putString("AlbumId", albumId);
        _bundle.putString("AlbumIDActual", AlbumIDActual);

        // The match ignores case, so "TRUE" also opens SelectionPhotoActivity, and any other value
        // opens PhotoActivity.
        if(isForSelection.equalsIgnoreCase("true")){
            Utility.doStartActivityWithoutFinishBundle(AlbumFolderActivity.this, SelectionPhotoActivity.class, _bundle, "right");
        }else {
            Utility.doStartActivityWithoutFinishBundle(AlbumFolderActivity.this, PhotoActivity.class, _bundle, "right");
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Utility.doAnim(AlbumFolderActivity.this, "left");
        finish();
    }
}
