package com.wellatra.mediacenter.models;

import java.util.List;

/**
 * The media center's config: where files are stored ("oss" or "cos") and which domains serve
 * them, so image urls can be turned into processed ones.
 */
public class MCConfigModel {
    public String storeType;
    /** Domains whose image urls can be processed. */
    public List<String> supportDomains;
    /** The cos CDN domain, swapped for processDomain. */
    public String cdnDomain;
    /** The cos domain that answers image processing queries. */
    public String processDomain;
}
