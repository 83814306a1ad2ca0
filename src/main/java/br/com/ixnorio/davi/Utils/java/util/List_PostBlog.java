package br.com.ixnorio.davi.Utils.java.util;

import br.com.ixnorio.davi.Models.PostBlog;

import java.util.ArrayList;

/**
 * Concrete type for a List&lt;PostBlog&gt; response, so the JSON converter knows the element type.
 */
public class List_PostBlog extends ArrayList<PostBlog> {
}
