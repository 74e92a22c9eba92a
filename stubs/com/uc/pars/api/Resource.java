// Stand-in for the page-parser SDK's resource type (com.uc.pars.api.Resource): a file of a loaded bundle. No bundle
// is loaded here (see Pars), so none is ever made; its callers in the build only test it against null.
package com.uc.pars.api;

public interface Resource {
}
