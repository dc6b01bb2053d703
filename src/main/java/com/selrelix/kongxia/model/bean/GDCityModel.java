/*
 * Holds one city-list response: an error object, an API version string, a method string and a list
 * of DataBean entries. Each DataBean groups city records under initial-letter keys and keeps a
 * separate hot group. Every level implements Serializable, so the whole tree can go through Java
 * serialization as one object. That also requires the error object and the runtime list
 * implementations to be serializable. All groups use the same HotBean record type. Nothing here
 * sorts, filters or links the groups, so callers read the getter for the letter they want.
 */
package com.selrelix.kongxia.model.bean;

import java.io.Serializable;
import java.util.List;

public class GDCityModel implements Serializable {

    /**
     * Stored and returned as is. No method here checks it before data is read, so deciding whether
     * an error makes the data unusable is up to the caller.
     */
    private ResultError error;
    private String apiVersion;
    private String method;
    /**
     * This is a list, so one response may carry several letter groupings. getData returns the
     * stored list itself, so changes made through it show up here.
     */
    private List<DataBean> data;
    public ResultError getError() {
        return error;
    }

    public void setError(ResultError error) {
        this.error = error;
    }

    public String getApiVersion() {
        return apiVersion;
    }

    public void setApiVersion(String apiVersion) {
        this.apiVersion = apiVersion;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Cities grouped by initial letter; field names match the JSON keys.
     */
    public static class DataBean implements Serializable {
        /**
         * Each setter takes a lowercase parameter but writes the uppercase field of the same
         * letter. There are 21 letter fields and none for I, O, R, U or V, so a group under one of
         * those keys has no field to land in.
         */
        private List<HotBean> A;
        private List<HotBean> B;
        private List<HotBean> C;
        private List<HotBean> D;
        private List<HotBean> E;
        private List<HotBean> F;
        private List<HotBean> G;
        private List<HotBean> H;
        private List<HotBean> J;
        private List<HotBean> K;
        private List<HotBean> L;
        private List<HotBean> M;
        private List<HotBean> N;
        private List<HotBean> P;
        private List<HotBean> Q;
        private List<HotBean> S;
        private List<HotBean> T;
        private List<HotBean> W;
        private List<HotBean> X;
        private List<HotBean> Y;
        private List<HotBean> Z;
        /**
         * Uses the same HotBean type as the letter lists. Each HotBean also carries its own hot
         * flag, which is separate from being in this list.
         */
        private List<HotBean> hot;

        public List<HotBean> getHot() {
            return hot;
        }

        public void setHot(List<HotBean> hot) {
            this.hot = hot;
        }

        public List<HotBean> getA() {
            return A;
        }

        public void setA(List<HotBean> a) {
            this.A = a;
        }

        public List<HotBean> getB() {
            return B;
        }

        public void setB(List<HotBean> b) {
            this.B = b;
        }

        public List<HotBean> getC() {
            return C;
        }

        public void setC(List<HotBean> c) {
            this.C = c;
        }

        public List<HotBean> getD() {
            return D;
        }

        public void setD(List<HotBean> d) {
            this.D = d;
        }

        public List<HotBean> getE() {
            return E;
        }

        public void setE(List<HotBean> e) {
            this.E = e;
        }

        public List<HotBean> getF() {
            return F;
        }

        public void setF(List<HotBean> f) {
            this.F = f;
        }

        public List<HotBean> getG() {
            return G;
        }

        public void setG(List<HotBean> g) {
            this.G = g;
        }

        public List<HotBean> getH() {
            return H;
        }

        public void setH(List<HotBean> h) {
            this.H = h;
        }

        public List<HotBean> getJ() {
            return J;
        }

        public void setJ(List<HotBean> j) {
            this.J = j;
        }

        public List<HotBean> getK() {
            return K;
        }

        public void setK(List<HotBean> k) {
            this.K = k;
        }

        public List<HotBean> getL() {
            return L;
        }

        public void setL(List<HotBean> l) {
            this.L = l;
        }

        public List<HotBean> getM() {
            return M;
        }

        public void setM(List<HotBean> m) {
            this.M = m;
        }

        public List<HotBean> getN() {
            return N;
        }

        public void setN(List<HotBean> n) {
            this.N = n;
        }

        public List<HotBean> getP() {
            return P;
        }

        public void setP(List<HotBean> p) {
            this.P = p;
        }

        public List<HotBean> getQ() {
            return Q;
        }

        public void setQ(List<HotBean> q) {
            this.Q = q;
        }

        public List<HotBean> getS() {
            return S;
        }

        public void setS(List<HotBean> s) {
            this.S = s;
        }

        public List<HotBean> getT() {
            return T;
        }

        public void setT(List<HotBean> t) {
            this.T = t;
        }

        public List<HotBean> getW() {
            return W;
        }

        public void setW(List<HotBean> w) {
            this.W = w;
        }

        public List<HotBean> getX() {
            return X;
        }

        public void setX(List<HotBean> x) {
            this.X = x;
        }

        public List<HotBean> getY() {
            return Y;
        }

        public void setY(List<HotBean> y) {
            this.Y = y;
        }

        public List<HotBean> getZ() {
            return Z;
        }

        public void setZ(List<HotBean> z) {
            this.Z = z;
        }

        /**
         * Static nested, so it can be created without an enclosing DataBean. One record type
         * serves the hot group and every letter group.
         */
        public static class HotBean implements Serializable {
            private String id;
            private String name;
            /**
             * Kept as an unparsed String; any splitting or parsing of its contents is left to the
             * caller.
             */
            private String center;
            /**
             * Primitive int, so an absent value reads as 0 rather than null, and callers cannot
             * tell a missing code from a real 0.
             */
            private int code;
            private String province;
            /**
             * Primitive boolean, so it defaults to false when never set.
             */
            private boolean hot;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getCenter() {
                return center;
            }

            public void setCenter(String center) {
                this.center = center;
            }

            public int getCode() {
                return code;
            }

            public void setCode(int code) {
                this.code = code;
            }

            public String getProvince() {
                return province;
            }

            public void setProvince(String province) {
                this.province = province;
            }

            public boolean isHot() {
                return hot;
            }

            public void setHot(boolean hot) {
                this.hot = hot;
            }


        }
    }
}
