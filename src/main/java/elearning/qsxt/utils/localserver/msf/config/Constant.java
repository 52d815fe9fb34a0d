/*
 * XML element and attribute names used when writing and reading course documents.
 */
package elearning.qsxt.utils.localserver.msf.config;

public class Constant {

    /**
     * Attribute names are set on Course, Dir and File elements; the others are element tag names.
     */
    public static final String ATTR_ID_VERSION = "Version";

    /**
     * Same text as NODE_ID; one is used as an attribute on Dir and File, the other as an element
     * under Resource.
     */
    public static final String ATTR_ID_FS_ID = "Id";

    public static final String ATTR_ID_NAME = "Name";

    public static final String ATTR_ID_OFFSET = "Offset";

    public static final String ATTR_ID_LENGTH = "Length";

    public static final String NODE_RESOURCE = "Resource";

    public static final String NODE_TITLE = "Title";

    public static final String NODE_ID = "Id";

    public static final String NODE_SEQUENCE = "Sequence";

    public static final String NODE_CONTENT = "Content";

    public static final String NODE_TYPE = "Type";

    public static final String NODE_MEDIA_CONTENT = "MediaContent";

    public static final String NODE_REFERENCE = "ReferencePath";

    public static final String NODE_RESOURCES = "Resources";

    public static final String NODE_CONTAINS = "Contains";

    public static final String NODE_REFERENCE_ID = "ReferenceId";

    public static final String NODE_FILE_SYSTEM = "FileSystem";

    public static final String NODE_DIRS = "Dirs";

    public static final String NODE_FILES_PATH = "Files";

    public static final String NODE_DIR = "Dir";

    public static final String NODE_FILE = "File";

    public static final String M3U8_CONTENT = "M3U8Content";

    public static final String M3U8_SIZE = "M3U8Size";

    /**
     * DOM reports a text node's node name as "#text", so this value identifies text children,
     * including whitespace between elements.
     */
    public static final String NONE_WHITE = "#text";
}
