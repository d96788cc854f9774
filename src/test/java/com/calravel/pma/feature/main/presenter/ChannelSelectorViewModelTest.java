/*
 * Checks that a channel picked through one view model is stored in the shared in-memory repo. It
 * also checks that a view model created afterwards receives that channel once the main looper has
 * delivered pending updates.
 */
package com.calravel.pma.feature.main.presenter;

import static org.junit.Assert.assertEquals;

import com.calravel.pma.feature.main.data.SelectedChannelIdMem;
import com.calravel.pma.feature.main.interactor.SelectChannelUseCase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ChannelSelectorViewModelTest {
    @Test
    public void aSelectionReachesEveryViewModelOnTheSharedRepo() {
        SelectedChannelIdMem repo = new SelectedChannelIdMem();
        ChannelSelectorViewModel first = new ChannelSelectorViewModel(new SelectChannelUseCase(repo));

        first.doSelectChannel(12);
        // Created after the selection, so it must pick up the value the repo already holds.
        ChannelSelectorViewModel late = new ChannelSelectorViewModel(new SelectChannelUseCase(repo));
        // Idling the main looper lets pending updates reach both view models.
        ShadowLooper.idleMainLooper();

        assertEquals(Integer.valueOf(12), first.getChannelIdSelectionUpdates().getValue());
        assertEquals(Integer.valueOf(12), late.getChannelIdSelectionUpdates().getValue());
        assertEquals(12, repo.getSelectedChannelId());
    }
}
