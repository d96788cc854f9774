package com.calravel.pma.feature.voicerecording.interactor;

import com.annimon.stream.Optional;
import com.calravel.commons.lang.LangUtils;
import com.calravel.rbm.data.Segment;

/**
 * The receiver of a voice message about a segment: the segment's authors, if it names any.
 */
public class SetReceiverFromSegmentAuthorUseCase {

    public Optional<String> execute(Segment segment) {
        final String authors = segment.formatAuthors();
        return LangUtils.isNotEmpty(authors) ? Optional.of(authors) : Optional.empty();
    }
}
