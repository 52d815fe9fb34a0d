package elearning.qsxt.course.outline;

import elearning.qsxt.utils.course.model.Resource2;

/**
 * Builds the outline tree of a courseware resource: every "TOC" child becomes a branch, and the
 * other children stay as the content of the branch above them.
 */
public class BranchBuilder {

    /** Category plus "_" plus SubCategory of the resource being built */
    private String courseType = "";

    /** Category of the resource being built */
    private String courseCategory = "";

    public CourseBranch[] build(Resource2 analysis) {
        if (analysis == null) {
            return null;
        }
        String category = analysis.getParam("Category");
        String subCategory = analysis.getParam("SubCategory");
        courseType = category + (subCategory == null ? "" : "_" + subCategory);
        courseCategory = category;
        return build(null, analysis, 0);
    }

    private CourseBranch[] build(CourseBranch parent, Resource2 analysis, int lvl) {
        if (analysis.resources == null || analysis.resources.length == 0) {
            return null;
        }
        if (parent != null) {
            parent.resources = analysis.GetResourcesWithoutType("TOC");
        }
        Resource2[] tocs = analysis.GetResourcesByType("TOC");
        if (tocs == null || tocs.length == 0) {
            return null;
        }
        CourseBranch[] branchs = new CourseBranch[tocs.length];
        for (int i = 0; i < tocs.length; i++) {
            Resource2 resource = tocs[i];
            CourseBranch branch = new CourseBranch();
            branch.needRecord = !isMore(courseCategory);
            branch.lvl = lvl + 1;
            branch.title = resource.title;
            branch.id = resource.id;
            branch.courseWareType = courseType;
            // A missing id is built from the parent id (or category) and the 1-based position.
            if (branch.id == null) {
                branch.id = (analysis.id == null ? analysis.getParam("Category") : analysis.id) + "_" + (i + 1);
            }
            branch.referenceIds = resource.referenceIds;
            branch.childBranchs = build(branch, resource, branch.lvl);
            branchs[i] = branch;
        }
        return branchs;
    }

    /** Reference categories, opened without a study record */
    private static boolean isMore(String courseWareType) {
        return "kcgy".equals(courseWareType)
                || "alfx".equals(courseWareType)
                || "resouse".equals(courseWareType)
                || "jsjj".equals(courseWareType)
                || "ebook".equals(courseWareType)
                || "test".equals(courseWareType);
    }
}
