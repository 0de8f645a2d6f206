package com.wellatra.mediacenter.models;

import java.util.List;

/**
 * The answer to a pre-upload: the id the slices are sent under and the slices the server holds.
 */
public class MCSliceFieldModel {
    public String fieldId;
    public List<MCUploadPart> uploadParts;
}
