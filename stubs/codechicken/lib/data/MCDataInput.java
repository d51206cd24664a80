package codechicken.lib.data;

/** Stand-in for the multipart library's packet reader; no packet data is read here. */
public interface MCDataInput {}
