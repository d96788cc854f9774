/*
 * Shows one PBS show with its episode list. starter puts the show id into the intent extras, and
 * onCreate reads it back and loads the show on the io scheduler. The result arrives on the main
 * thread, where showShow fills in the title, the description and the list; a tap hands the episode
 * id to PbsMmAssetLaunchHelper. If loading fails, the screen shows a toast and closes. The load is
 * disposed in onDestroy, so a late result never reaches a destroyed activity.
 */
package com.calravel.pma.feature.pbs.mm.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.calravel.App;
import com.calravel.R;
import com.calravel.app.BaseActivity;
import com.calravel.app.BaseIntentBuilder;
import com.calravel.pma.feature.pbs.mm.data.net.PbsMediaManager;
import com.calravel.pma.feature.pbs.mm.presenters.Util;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/** A PBS show with its episodes; a tap plays one. A show that can't be loaded closes the screen. */
public class ShowActivity extends BaseActivity {
    private static final String EXTRA_SHOW_ID = App.keys.extra("PBS_SHOW_ID");

    private Disposable loading;

    /**
     * showId is package-private, so classes outside this package can set the id only through this
     * method.
     */
    public static Starter starter(String showId) {
        return new Starter().showId(showId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pbs_show);
        final String showId = getIntent().getStringExtra(EXTRA_SHOW_ID);
        // loading is always set here, so onDestroy can dispose it without checking for null.
        loading = Single.fromCallable(() -> PbsMediaManager.getShow(showId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showShow, e -> {
                    App.toast(getString(R.string.pbs_mm_cannot_load));
                    finish();
                });
    }

    @Override
    protected void onDestroy() {
        // Disposing stops a pending load from calling showShow or finish after the activity is
        // gone.
        loading.dispose();
        super.onDestroy();
    }

    private void showShow(PbsMediaManager.Show show) {
        setTitle(show.title);
        ((TextView) findViewById(R.id.showTitle)).setText(show.title);
        ((TextView) findViewById(R.id.showDescription)).setText(show.description);
        final ListView episodes = findViewById(R.id.showEpisodes);
        // super.getView fills text1 from the item's toString; the override then replaces it with
        // the episode title and puts the duration into text2.
        episodes.setAdapter(new ArrayAdapter<PbsMediaManager.Asset>(this, android.R.layout.simple_list_item_2,
                android.R.id.text1, show.episodes) {
            @NonNull
            @Override
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                final View row = super.getView(position, convertView, parent);
                final PbsMediaManager.Asset episode = getItem(position);
                ((TextView) row.findViewById(android.R.id.text1)).setText(episode.title);
                // For example, 1680 seconds gives "28 min"; a Passport episode wraps that text in
                // pbs_mm_passport_episode.
                final String duration = Util.formatDuration(episode.duration);
                ((TextView) row.findViewById(android.R.id.text2)).setText(episode.passport
                        ? getString(R.string.pbs_mm_passport_episode, duration) : duration);
                return row;
            }
        });
        // position indexes show.episodes, the same list the adapter shows. The show title is the
        // parent name for the metrics.
        episodes.setOnItemClickListener((list, row, position, id) -> PbsMmAssetLaunchHelper.open(this,
                show.episodes.get(position).id, new PbsMmAssetLaunchHelper.AnalyticData(show.title, "ShowActivity")));
    }

    /**
     * Builds the intent that opens this screen, with the show id in its extras.
     */
    public static class Starter extends BaseIntentBuilder<Starter> {
        public Starter() {
            super(ShowActivity.class);
        }

        Starter showId(String showId) {
            extras().putString(EXTRA_SHOW_ID, showId);
            return this;
        }
    }
}
