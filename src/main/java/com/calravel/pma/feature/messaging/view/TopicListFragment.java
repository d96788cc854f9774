/*
 * Builds the topic screen in onViewCreated: it sets the title, gets the view model, and binds the
 * model's topic LiveData to a RecyclerView adapter. Each emission replaces the adapter's list and
 * redraws it. A switch change goes back to the view model, which emits a freshly read list and so
 * rebinds the rows.
 */
package com.calravel.pma.feature.messaging.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.calravel.R;
import com.calravel.pma.feature.messaging.data.db.TopicEntity;
import com.calravel.pma.feature.messaging.presenter.TopicListViewModel;

import java.util.Collections;
import java.util.List;

import dagger.hilt.android.AndroidEntryPoint;

/** The station's push topics, each with a switch that subscribes to it or unsubscribes. */
@AndroidEntryPoint
public class TopicListFragment extends Hilt_TopicListFragment {

    /**
     * The layout id lets Fragment's default onCreateView inflate it; onViewCreated expects that
     * layout to contain a RecyclerView with id topics.
     */
    public TopicListFragment() {
        super(R.layout.messaging_fragment_topic_list);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        requireActivity().setTitle(R.string.settings_topics);
        // ViewModelProvider(this) goes through the base class's Hilt-aware default factory, so
        // TopicListViewModel receives its TopicInteractor, and the model survives configuration
        // changes.
        final TopicListViewModel model = new ViewModelProvider(this).get(TopicListViewModel.class);
        final TopicAdapter adapter = new TopicAdapter(model);
        ((RecyclerView) view.findViewById(R.id.topics)).setAdapter(adapter);
        // Observing with the view lifecycle owner ends the subscription with the view, and
        // LiveData delivers the current list at once when the view starts.
        model.getTopics().observe(getViewLifecycleOwner(), adapter::setTopics);
    }

    private static class TopicAdapter extends RecyclerView.Adapter<TopicHolder> {
        private final TopicListViewModel model;
        /**
         * Empty until the first emission, so getItemCount returns 0 until then.
         */
        private List<TopicEntity> topics = Collections.emptyList();

        TopicAdapter(TopicListViewModel model) {
            this.model = model;
        }

        void setTopics(List<TopicEntity> topics) {
            this.topics = topics;
            // The whole list is redrawn, so every toggle rebinds every row.
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public TopicHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new TopicHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.messaging_item_topic, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull TopicHolder holder, int position) {
            final TopicEntity topic = topics.get(position);
            holder.title.setText(topic.displayName);
            holder.description.setText(topic.description);
            // The listener is cleared before setChecked because setChecked fires it when the state
            // changes; otherwise binding a recycled row would report the new topic's state through
            // the old row's listener.
            holder.enabled.setOnCheckedChangeListener(null);
            holder.enabled.setChecked(topic.enabled);
            // The lambda keeps this row's topic, so a toggle reaches the view model with the right
            // name and then triggers a refreshed list.
            holder.enabled.setOnCheckedChangeListener((button, isChecked) -> model.setTopicEnabled(topic, isChecked));
        }

        @Override
        public int getItemCount() {
            return topics.size();
        }
    }

    private static class TopicHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView description;
        final SwitchCompat enabled;

        /**
         * Expects the item layout to hold views with ids title, description and enabled.
         */
        TopicHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            description = itemView.findViewById(R.id.description);
            enabled = itemView.findViewById(R.id.enabled);
        }
    }
}
