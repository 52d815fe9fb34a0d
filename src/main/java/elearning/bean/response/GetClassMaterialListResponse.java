/*
 * Lists a class's downloadable materials together with course filters made of an id and a name.
 * Each Material implements DownloadItem. Its download key is the id as text, its url is passed on
 * as stored, and its file name joins the id, the name and an extension that getSuffix takes from
 * the url path.
 */
package elearning.bean.response;

import android.text.TextUtils;

import com.obrario.libcommon.utils.DomainUtil;

import elearning.qsxt.common.download.DownloadItem;

import org.apache.commons.io.FilenameUtils;

import java.net.URL;
import java.util.List;

/**
 * 课程资料
 */

public class GetClassMaterialListResponse {

    private List<Filter> filter;
    private List<Material> materials;

    public List<Filter> getFilter() {
        return filter;
    }

    public List<Material> getMaterials() {
        return materials;
    }

    public void setFilter(List<Filter> filter) {
        this.filter = filter;
    }

    public void setMaterials(List<Material> materials) {
        this.materials = materials;
    }

    public static final class Filter {
        private String courseId;
        private String courseName;

        public String getCourseId() {
            return courseId;
        }

        public String getCourseName() {
            return courseName;
        }

        public void setCourseId(String courseId) {
            this.courseId = courseId;
        }

        public void setCourseName(String courseName) {
            this.courseName = courseName;
        }
    }

    public static final class Material implements DownloadItem {

        private Boolean free;
        private Integer id;
        private String name;
        private Integer sequence;
        private Long size;
        private Integer type;
        private String url;

        @Override
        public String getDownloadFileName() {
            // With id 42, name notes and a url path ending in week1.pdf, this gives 42_notes.pdf.
            // An empty suffix still leaves the trailing dot, as 42_notes., and a null name is
            // written as the text null.
            return getId() + "_" + getName() + "." + getSuffix();
        }

        @Override
        public String getDownloadKey() {
            // Only the id forms the key, so two materials with the same id share one key.
            return String.valueOf(getId());
        }

        @Override
        public String getDownloadUrl() {
            return getUrl();
        }

        public boolean getFree() {
            return DomainUtil.getSafeBoolean(free);
        }

        public int getId() {
            return DomainUtil.getSafeInteger(id);
        }

        public String getName() {
            return name;
        }

        public int getSequence() {
            return DomainUtil.getSafeInteger(sequence);
        }

        public long getSize() {
            return DomainUtil.getSafeLong(size);
        }

        /**
         * Any exception, including one from a null or malformed url, leaves the suffix empty. The
         * final check also turns a null result of getExtension into "", so this never returns null.
         */
        public String getSuffix() {
            String suffix = "";
            try {
                URL url = new URL(getUrl());
                // getPath drops any query or fragment, so a path of docs/week1.pdf followed by
                // ?v=2 yields pdf. FilenameUtils takes the text after the last dot of the last
                // segment, so archive.tar.gz yields gz.
                suffix = FilenameUtils.getExtension(url.getPath());
            } catch (Exception e) {
            }
            return !TextUtils.isEmpty(suffix) ? suffix : "";
        }

        public int getType() {
            return DomainUtil.getSafeInteger(type);
        }

        public String getUrl() {
            return url;
        }

        public void setFree(Boolean free) {
            this.free = free;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSequence(Integer sequence) {
            this.sequence = sequence;
        }

        public void setSize(Long size) {
            this.size = size;
        }

        public void setType(Integer type) {
            this.type = type;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
